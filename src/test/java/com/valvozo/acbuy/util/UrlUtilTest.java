/*
 * Runs UrlUtil.main with System.out captured, restoring it in finally, and expects four lines in
 * which a search parameter is added, replaced or kept last.
 */
package com.valvozo.acbuy.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class UrlUtilTest {
    @Test
    public void mainSetsTheSearchParameterReplacingAnOldValue() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            UrlUtil.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Windows line endings are normalised so the comparison holds on any platform.
        assertEquals("http://www.baidu.com/s?search=3\nhttp://www.baidu.com/s?w=5&search=4\n"
                + "http://www.baidu.com/s?w=5&search=5\nhttp://www.baidu.com/s?search=6\n",
                printed.toString().replace("\r\n", "\n"));
    }
}
