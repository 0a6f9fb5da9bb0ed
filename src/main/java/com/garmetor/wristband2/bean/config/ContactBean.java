/*
 * Turns one phone-book contact into two length-prefixed fields, name first, each cut to 32 bytes.
 */
package com.garmetor.wristband2.bean.config;

/**
 * A contact for the wristband's phone book: name and number, each a length byte and at most 32
 * bytes.
 */
public class ContactBean {
    private static final int MAX_LENGTH = 32;

    private final String name;
    private final String number;

    public ContactBean(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public byte[] toBytes() {
        // Both name and number must be non-null. getBytes uses the platform's default charset, so
        // the 32-byte cap applies to the encoded bytes, not to the characters.
        byte[] nameBytes = name.getBytes();
        byte[] numberBytes = number.getBytes();
        int nameLength = Math.min(nameBytes.length, MAX_LENGTH);
        int numberLength = Math.min(numberBytes.length, MAX_LENGTH);
        // For name "Ann" and number "123" the array is 2 + 3 + 3 = 8 bytes: 3, A, n, n, 3, 1, 2,
        // 3.
        byte[] bytes = new byte[2 + nameLength + numberLength];
        bytes[0] = (byte) nameLength;
        System.arraycopy(nameBytes, 0, bytes, 1, nameLength);
        bytes[1 + nameLength] = (byte) numberLength;
        System.arraycopy(numberBytes, 0, bytes, 2 + nameLength, numberLength);
        return bytes;
    }
}
