/*
 * Builds an array of ten strings from the string table and, when asked, shuffles it in place with
 * a Fisher–Yates pass driven by SecureRandom.
 */
package com.mobile.mbank.keyboard.custom;

import app.scanner.StringTable;

import java.security.SecureRandom;

public class KeyboardUtils {
    /**
     * Returns a new array on each call. When isRandom is false the strings stay in table order.
     */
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
            // Walks from the last index down to 1 and swaps each slot with a random index in [0,
            // i]. For example, at i=9 nextInt(10) picks 0..9, which gives every ordering equal
            // odds.
            for (int i = nums.length - 1; i > 0; i--) {
                int swapIndex = random.nextInt(i + 1);
                if (swapIndex < nums.length) {
                    String swapped = nums[swapIndex];
                    nums[swapIndex] = nums[i];
                    nums[i] = swapped;
                }
            }
        }
        return nums;
    }
}
