package com.dorlebex.hitfitpro.common.util;

public class EmailValidator {

    public static boolean isValid(String email){
        // Also accepts an optional leading "www." before the local part
        return email.matches("^(www\\.)?(\\w|-|\\.)+@\\w+(\\.\\w+)+$");
    }
}
