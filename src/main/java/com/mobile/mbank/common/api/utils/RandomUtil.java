package com.mobile.mbank.common.api.utils;

import java.util.Random;

public class RandomUtil {
    private static final RandomUtil instance = new RandomUtil();
    private final Random random = new Random();

    public static RandomUtil getInstance() {
        return instance;
    }

    /**
     * Six random digits.
     */
    public String getRandomNumber() {
        return String.valueOf(100000 + random.nextInt(900000));
    }
}
