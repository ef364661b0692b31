/*
 * Builds random strings by drawing code units from a range, or from a given char array, and
 * keeping only those that pass the letter and digit filters. The buffer is filled from its last
 * slot backwards, and a rejected draw bumps the counter so that slot is tried again. The short
 * overloads end in the full overload, using default bounds and the shared Random.
 */
package com.gx.tjyc.util2;

import java.util.Random;

public class RandomUtils {

    private static final Random random = new Random();

    public static String randomString(int count) {
        return randomString(count, true, false);
    }

    public static String randomString(
            int count, int start, int end, boolean letters, boolean numbers) {
        return randomString(count, start, end, letters, numbers, null, random);
    }

    public static String randomString(
            int count, int start, int end, boolean letters, boolean numbers,
            char[] chars, Random random) {
        if (count == 0) {
            return "";
        }
        if (count < 0) {
            throw new IllegalArgumentException(
                    "Requested random string length " + count + " is less than 0.");
        }
        // Start and end both 0 select defaults: space up to 'z' inclusive, or every char value
        // when neither filter is set. For randomString(3), the gap is 123 minus 32, which is 91,
        // and only ASCII letters are kept.
        if ((start == 0) && (end == 0)) {
            end = 'z' + 1;
            start = ' ';
            if (!letters && !numbers) {
                start = 0;
                end = Integer.MAX_VALUE;
            }
        }

        char[] buffer = new char[count];
        // nextInt needs a positive bound, so end must exceed start. With chars given, start to
        // end-1 must be valid indexes into it.
        int gap = end - start;

        // The post-decrement makes count the index of the slot being filled, from count-1 down to
        // 0.
        while (count-- != 0) {
            char ch;
            if (chars == null) {
                ch = (char) (random.nextInt(gap) + start);
            } else {
                ch = chars[random.nextInt(gap) + start];
            }
            if ((letters && Character.isLetter(ch))
                    || (numbers && Character.isDigit(ch))
                    || (!letters && !numbers)) {
                // A surrogate needs two slots, so at slot 0 the draw is retried. Otherwise the low
                // unit goes at the higher index and its partner at the one below, keeping the high
                // unit first.
                if (ch >= 56320 && ch <= 57343) {
                    if (count == 0) {
                        count++;
                    } else {
                        // low surrogate, insert high surrogate after putting it in
                        buffer[count] = ch;
                        count--;
                        buffer[count] = (char) (55296 + random.nextInt(128));
                    }
                } else if (ch >= 55296 && ch <= 56191) {
                    if (count == 0) {
                        count++;
                    } else {
                        // high surrogate, insert low surrogate before putting it in
                        buffer[count] = (char) (56320 + random.nextInt(128));
                        count--;
                        buffer[count] = ch;
                    }
                } else if (ch >= 56192 && ch <= 56319) {
                    // private high surrogate, skip it
                    count++;
                } else {
                    buffer[count] = ch;
                }
            } else {
                // This retry also covers the private high surrogate range above. A draw range with
                // no character that passes the filters keeps the loop running.
                count++;
            }
        }
        return new String(buffer);
    }

    public static String randomString(int count, boolean letters, boolean numbers) {
        return randomString(count, 0, 0, letters, numbers);
    }
}
