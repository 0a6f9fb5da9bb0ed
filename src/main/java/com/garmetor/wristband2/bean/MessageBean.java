/*
 * Mutable notification holder: a(byte), b(String) and a(String) set type, title and content, and
 * the get methods read them back.
 */
package com.garmetor.wristband2.bean;

/**
 * A notification to show on the wristband: the type (the app slot), title and content.
 */
public class MessageBean {
    private byte type;
    private String title;
    private String content;

    public void a(byte type) {
        this.type = type;
    }

    /**
     * The title goes through b, while the String overload of a takes the content, so swapping the
     * two calls swaps title and content.
     */
    public void b(String title) {
        this.title = title;
    }

    public void a(String content) {
        this.content = content;
    }

    public byte getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
