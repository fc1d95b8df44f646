/*
 * Computes a Fisher exact test p-value for a 2x2 table in log space. lngamm gives ln Γ, lnfact and
 * lnbico build log factorials and log binomials from it, and hyper_323 turns them into one
 * hypergeometric probability. fisherExactSmall orients the table around its smallest cell, has
 * fisherExactCompute sum each tail, and returns the smaller of the two sums.
 */
package bio301.test;

/*
 * Fishers Exact Test
 * fisherExactSmall(int a, int b, int c, int d)
 * 輸入的四個參數就是 2x2 表格
 *
 *              |   a   |  b  |   a+b
 *              |_______|_____|
 *              |   c   |  d  |   c+d
 *              |_______|_____|
 *                                a+b+c+d
 *
 * 以最小的那格往兩個方向累加hypergeometric機率, 傳回兩者中較小的值
 */
public class FisherExact {

    /**
     * gamma函數取對數的近似值
     *
     * @param z an int
     */
    public static double lngamm(int z) {
        double x = 0;
        x += 1.659470187408462e-07 / (z + 7);
        x += 9.934937113930748e-06 / (z + 6);
        x -= 0.1385710331296526 / (z + 5);
        x += 12.50734324009056 / (z + 4);
        x -= 176.6150291498386 / (z + 3);
        x += 771.3234287757674 / (z + 2);
        x -= 1259.139216722289 / (z + 1);
        x += 676.5203681218835 / z;
        x += 0.9999999999995183;
        return (Math.log(x) - 5.581061466795328 - z + (z - 0.5) * Math.log(z + 6.5));
    }

    public static double lnfact(int n) {
        // ln 0! and ln 1! are both 0, so lngamm is only reached with z of at least 3.
        if (n <= 1) {
            return (0);
        }
        return (lngamm(n + 1));
    }

    public static double lnbico(int n, int k) {
        return (lnfact(n) - lnfact(k) - lnfact(n - k));
    }

    /**
     * 計算hypergeometric機率
     *
     * @param n11 an int
     * @param n1_ an int
     * @param n_1 an int
     * @param n an int
     */
    public static double hyper_323(int n11, int n1_, int n_1, int n) {
        // Probability that the first cell holds n11 given row total n1_, column total n_1 and
        // grand total n: C(n1_,n11)·C(n−n1_,n_1−n11)/C(n,n_1), added as logs and exponentiated
        // once.
        return Math.exp(lnbico(n1_, n11)
                + lnbico(n - n1_, n_1 - n11)
                - lnbico(n, n_1));
    }

    /**
     * 從i=0累加到i=min的hypergeometric機率,
     * 每10步以hyper_323重新計算, 其餘由前一項遞推
     */
    private static double fisherExactCompute(int min, int diag, int other1, int other2) {
        double prob = 0;
        double sprob = 0;
        for (int i = 0; i <= min; i++) {
            // Step i is the table whose min cell holds min−i; recomputing directly at i=0 and
            // whenever min−i is a multiple of 10 keeps rounding from the recurrence from building
            // up.
            if (i == 0 || (min - i) % 10 == 0) {
                sprob = hyper_323(min - i,
                        min + other1, min + other2, min + diag + other1 + other2);
            } else {
                // Moving one count out of the min and diag cells into other1 and other2 keeps
                // every margin, so the new term is the old one times
                // (min−i+1)(diag−i+1)/((other1+i)(other2+i)).
                sprob = (sprob * (min - i + 1) / (other1 + i)) * (diag - i + 1) / (other2 + i);
            }
            prob += sprob;
        }
        return prob;
    }

    public static double fisherExactSmall(int a, int b, int c, int d) {
        int min, diag, other1, other2;

        // find the location of smallest elements
        if (a <= b && a <= c && a <= d) {
            min = a;
            diag = d;
            other1 = c;
            other2 = b;
        } else if (b <= a && b <= c && b <= d) {
            min = b;
            diag = c;
            other1 = a;
            other2 = d;
        } else if (c <= a && c <= b && c <= d) {
            min = c;
            diag = b;
            other1 = a;
            other2 = d;
        } else {
            min = d;
            diag = a;
            other1 = b;
            other2 = c;
        }
        // p1 sums the tail that empties the smallest cell; p2 empties the smaller of other1 and
        // other2 instead, which fills min and diag, so it sums the opposite tail.
        double p1 = fisherExactCompute(min, diag, other1, other2);
        double p2;
        if (other1 < other2) {
            p2 = fisherExactCompute(other1, other2, min, diag);
        } else {
            p2 = fisherExactCompute(other2, other1, min, diag);
        }
        return (p1 <= p2 ? p1 : p2);
    }

    public static void main(String[] args) {
        // For (2,4,4,8) cell a wins with diag 8; p1 sums a = 2, 1, 0, and since other1 equals
        // other2, p2 sums b from 4 down to 0.
        System.out.println(FisherExact.fisherExactSmall(2, 4, 4, 8));
    }
}
