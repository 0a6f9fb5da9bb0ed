/*
 * Four error correction levels, each carrying a two-bit code.
 */
package com.google.encoding.correction;

/**
 * Encoding error correction level (错误修正程度)
 *
 */

public enum CorrectionLevel
{
    L(0x1),
    M(0x0),
    Q(0x3),
    H(0x2);

    private final int bits;

    CorrectionLevel(int bits) {
        this.bits = bits;
    }

    //获取纠错位Bits
    public int getBits() {
        return bits;
    }
    //按纠错位Bits排列的级别
    private static final CorrectionLevel[] levelsByBits = {
            M, L, H, Q
    };

    /**
     * Indexes by code, so 0→M, 1→L, 2→H and 3→Q, matching getBits. Codes outside 0 to 3 throw
     * IllegalArgumentException.
     */
    public static CorrectionLevel forBits(int bits) {
        if (bits < 0 || bits >= levelsByBits.length) {
            throw new IllegalArgumentException();
        }
        return levelsByBits[bits];
    }
}
