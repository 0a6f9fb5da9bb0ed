package com.beltefen.iport.info;

/**
 * Plain holder for one policy entry's name, value and message, with a multi-line toString for
 * logging.
 */
public class PolicyMapInfo {
    public String keyName;
    public String keyValue;
    public String keyMessage;

    @Override
    public String toString() {
        return "PolicyMapInfo{" + "\n" +
                "key_name='" + keyName + '\'' + "\n" +
                 ", key_value='" + keyValue + '\'' + "\n" +
                 ", key_message='" + keyMessage + '\'' + "\n" +
                '}';
    }
}
