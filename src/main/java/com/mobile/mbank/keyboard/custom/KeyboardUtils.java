package com.mobile.mbank.keyboard.custom;

import app.scanner.StringTable;

import java.security.SecureRandom;

public class KeyboardUtils {
    public static String[] getRandomNum(boolean isRandom) {
        String[] nums = new String[]{
                StringTable.get(63773), 
                StringTable.get(63774), 
                StringTable.get(63775), 
                StringTable.get(63776), 
                StringTable.get(63777), 
                StringTable.get(63778), 
                StringTable.get(63779), 
                StringTable.get(63780), 
                StringTable.get(63781), 
                StringTable.get(63782)};
        if (isRandom) {
            SecureRandom random = new SecureRandom();
            for (int i = 0; i < nums.length; i++) {
                int abs = Math.abs(random.nextInt()) % nums.length;
                if (abs < nums.length) {
                    String str = nums[abs];
                    nums[abs] = nums[0];
                    nums[0] = str;
                }
            }
        }
        return nums;
    }
}
