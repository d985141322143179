// Stand-in for the random helper the billing code draws its token characters from (not served
// under this name): e_2.b.a(n) is a random int from 0 until n, from random.RandomSource.
package X3;

import random.RandomSource;

public final class e_2 {
    public static final e_2 b = new e_2();

    public int a(int bound) {
        return RandomSource.nextInt(bound);
    }
}
