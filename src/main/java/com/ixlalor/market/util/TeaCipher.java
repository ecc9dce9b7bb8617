/*
 * Decrypts data made of 8-byte blocks with a 16-round TEA block cipher, chaining each block with
 * the previous ones. decrypt decrypts the first block and reads a pad count from its low three
 * bits. It then skips the header, pad and two salt bytes, collects the payload, and requires seven
 * zero bytes at the end. All progress lives in instance fields that each decrypt call resets, so
 * an instance handles one decryption at a time; failures return null instead of throwing.
 */
package com.ixlalor.market.util;

import java.io.ByteArrayOutputStream;
import java.util.Random;

/**
 * TEA 解密 <BR>
 */
public class TeaCipher {
    private static final int ROUND = 16;
    private static final long DELTA = 0x9E3779B9L;
    private static final long DELTA_SUM = 0xE3779B90L; // DELTA * ROUND 的低32位

    static private Random random = new Random();

    /**
     * Reads up to 8 bytes big-endian. For the 4-byte reads used here the upper half is zero, so
     * the final fold leaves the unsigned 32-bit value; bytes 01 02 03 04 give 0x01020304.
     */
    private final static long bytesToLong(byte[] bytes, int offset, int length) {
        long result = 0L;
        int end = (length > 8) ? offset + 8 : offset + length;
        for (int i = offset; i < end; i++) {
            result = (result << 8) | (bytes[i] & 0xFF);
        }
        result = ((result & 0xFFFFFFFFL) | (result >>> 32));
        return result;
    }

    // 写入uint
    private void writeInt(int value) {
        // 用大头方式写入uint
        resultBuffer.write(value >>> 24);
        resultBuffer.write(value >>> 16);
        resultBuffer.write(value >>> 8);
        resultBuffer.write(value);
    }

    private byte[] decryptBlock(byte[] bytes) {
        return decryptBlockAt(bytes, 0);
    }

    /**
     * Reads two 32-bit words from input and the key as four words, so key must hold at least 16
     * bytes.
     */
    private byte[] decryptBlockAt(byte[] bytes, int offset) {
        long a, b, sum, c, d, i, j;
        a = bytesToLong(bytes, offset, 4);
        b = bytesToLong(bytes, offset + 4, 4);
        // 密钥的四个32位字
        c = bytesToLong(key, 0, 4);
        d = bytesToLong(key, 4, 4);
        i = bytesToLong(key, 8, 4);
        j = bytesToLong(key, 12, 4);
        sum = DELTA_SUM;
        // sum starts at DELTA times 16 and drops by DELTA each round, reaching 0 after the
        // sixteenth. Each step is masked to 32 bits because the long arithmetic would otherwise
        // keep carries and borrows.
        for (int i1 = ROUND; i1-- > 0;) {
            b = (b - (((a << 4) + i) ^ (a + sum) ^ ((a >>> 5) + j))) & 0xFFFFFFFFL;
            a = (a - (((b << 4) + c) ^ (b + sum) ^ ((b >>> 5) + d))) & 0xFFFFFFFFL;
            sum = (sum - DELTA) & 0xFFFFFFFFL;
        }
        // resultBuffer is shared between calls, so it is reset before the 8 output bytes are
        // written big-endian.
        resultBuffer.reset();
        writeInt((int) a);
        writeInt((int) b);
        return resultBuffer.toByteArray();
    }

    private byte[] buffer; // 当前解密出的8byte
    private byte[] key;
    private byte[] output; // 解密结果
    private int pivot; // 当前开始异或运算的位置
    private int offset; // 前一块在输入中的位置
    private int bufseek; // 在当前buffer中定位
    private int processed; // 已经处理的字节数
    private int padIndex; // 填充字节计数

    private ByteArrayOutputStream resultBuffer; // 用于保存一块的结果
    private boolean head = true;

    public TeaCipher() {
        resultBuffer = new ByteArrayOutputStream(8);
    }

    /**
     * XORs up to 8 further input bytes into buffer, which holds the previous decrypted block, then
     * decrypts the result and advances pivot and processed by 8. If the input ends first, it stops
     * early and leaves buffer partly updated.
     */
    private boolean refillBlock(byte[] input, int srcOffset,
            int srcLength) {
        bufseek = 0;
        while (bufseek < 8) {
            if (processed + bufseek >= srcLength) {
                return true;
            }
            buffer[bufseek] = (byte) (buffer[bufseek] ^ input[pivot +
                    srcOffset + bufseek]);
            bufseek++;
        }
        buffer = decryptBlock(buffer);

        processed += 8;
        pivot += 8;
        bufseek = 0;
        return true;

    }

    // 开始解密
    public byte[] decrypt(byte[] input, int srcOffset, int srcLength,
            byte[] key) {
        if (key == null) {
            return null;
        }
        offset = 0;
        pivot = 0;
        this.key = key;
        // 前一块的数据，第一块时全为0
        byte[] prevBlock = new byte[srcOffset + 8];
        // Input must consist of whole blocks, at least two of them: 16 bytes pass, while 12 or 20
        // return null.
        if (srcLength % 8 != 0 || srcLength < 16) {
            return null;
        }
        buffer = decryptBlockAt(input, srcOffset);
        // The low three bits of the first plaintext byte give a pad count from 0 to 7.
        bufseek = buffer[0] & 0x7;
        // The payload length is the total minus the pad and 10 fixed bytes (1 header, 2 salt, 7
        // trailing zeros), so 16 bytes with pad 3 leave 3 payload bytes.
        int remaining = srcLength - bufseek - 10;
        if (remaining < 0) {
            return null;
        }
        for (int i = srcOffset; i < prevBlock.length; i++) {
            prevBlock[i] = 0;
        }
        output = new byte[remaining];
        offset = 0;
        pivot = 8; // 读输入的下标
        processed = 8; // 已经处理过的字节长度
        // Steps past the header byte: with pad 3, bufseek becomes 4, and the salt loop then moves
        // it to 6.
        bufseek++;
        // 跳过两个salt字节
        padIndex = 1;
        while (padIndex <= 2) {
            if (bufseek < 8) {
                bufseek++;
                padIndex++;
            }
            if (bufseek == 8) {
                if (!refillBlock(input, srcOffset, srcLength)) {
                    return null;
                }
                prevBlock = input;
            }
        }
        int outPos = 0; // 写解密结果的下标
        while (remaining != 0) {
            if (bufseek < 8) {
                // Each plaintext byte is the decrypted byte XORed with the ciphertext of the
                // previous block, which offset points at; for the first block, prevBlock is all
                // zeros.
                output[outPos] = (byte) (prevBlock[offset + srcOffset +
                        bufseek] ^ buffer[bufseek]);
                outPos++;
                remaining--;
                bufseek++;
            }
            if (bufseek == 8) {
                offset = pivot - 8;
                if (!refillBlock(input, srcOffset, srcLength)) {
                    return null;
                }
                prevBlock = input;
            }
        }
        // 校验末尾7个0字节
        padIndex = 1;
        // A non-zero byte among the last seven means a wrong key or damaged input, and the whole
        // result is rejected.
        while (padIndex < 8) {
            if (bufseek < 8) {
                if ((prevBlock[offset + srcOffset + bufseek] ^ buffer[bufseek]) !=
                        0) {
                    return null;
                }
                bufseek++;
            }
            if (bufseek == 8) {
                offset = pivot;
                if (!refillBlock(input, srcOffset, srcLength)) {
                    return null;
                }
                prevBlock = input;
            }
            padIndex++;
        }

        return (byte[]) output.clone();
    }

    public byte[] decrypt(byte[] input, byte[] key) {
        return decrypt(input, 0, input.length, key);
    }


}
