/*
 * Exercises AppUtil's static helpers, one area per test. The areas are resource ids looked up by
 * name; price, percent and volume formatting; lenient parsing and checks of typed input; splitting
 * setting strings into rows, fields and key/value maps; and a parameter store whose reads may
 * remove the entry. The resource checks run against the app's real R class under Robolectric.
 */
package com.zalravel.android.simple.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalravel.android.simple.tool.BitmapHolder;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    @Test
    public void resourcesAreFoundByName() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals(com.zalravel.android.R.drawable.tzt_arrowup, AppUtil.getDrawableId(ctx, "tzt_arrowup"));
        assertEquals(ctx.getString(com.zalravel.android.R.string.app_name),
                ctx.getString(AppUtil.getStringId(ctx, "app_name")));
        // A name that is missing, or missing in that type, gives 0 (no resource).
        assertEquals(0, AppUtil.getDrawableId(ctx, "tzt_no_such_picture"));
        // tzt_arrowup exists as a drawable, yet asking for a view id of that name gives 0, so the
        // lookup matches the type as well as the name.
        assertEquals(0, AppUtil.getViewId(ctx, "tzt_arrowup"));
        assertEquals(0, AppUtil.getLayoutId(ctx, ""));
        // The pages load their pictures by name through BitmapHolder; a missing one stays empty.
        assertTrue(new BitmapHolder(ctx, AppUtil.getDrawableId(ctx, "tzt_arrowup")).getWidth() > 0);
        assertTrue(new BitmapHolder(ctx, AppUtil.getDrawableId(ctx, "tzt_no_such_picture")).isEmpty());
    }

    @Test
    public void pricesAreShownWithTheirScale() {
        // A price of 0 is no trade yet; a change of 0 is a real value.
        assertEquals("12.34", AppUtil.formatPrice(1234, false, true, 2, 0x1101));
        // The third argument chooses how zero is shown: true gives "--", while false formats 0
        // like any other value, as 0.00 at scale 2.
        assertEquals("--", AppUtil.formatPrice(0, false, true, 2, 0x1101));
        assertEquals("0.00", AppUtil.formatPrice(0, false, false, 2, 0x1101));
        // The scale sets the number of decimals: -56 at scale 3 is -0.056.
        assertEquals("-0.056", AppUtil.formatPrice(-56, false, false, 3, 0x1101));
        // The second argument true puts a plus sign before a positive value.
        assertEquals("+1.20", AppUtil.formatPrice(120, true, false, 2, 0x1101));
        // The percent a page computes as change * 100000 / base: scale 3, two places.
        assertEquals("5.00", AppUtil.formatDecimal((long) ((10.5 - 10) * 100000 / 10), 3, 2));
        // 12355 at scale 3 is 12.355; cutting it to two places rounds the dropped 5 up, giving
        // 12.36.
        assertEquals("12.36", AppUtil.formatDecimal(12355, 3, 2));
        // 125 / 10000 is 0.0125, shown as 1.25%; -300 / 10000 gives -3.00%.
        assertEquals("1.25%", AppUtil.formatPercent(125, 10000, false));
        assertEquals("-3.00%", AppUtil.formatPercent(-300, 10000, true));
    }

    @Test
    public void volumesTakeTenThousandUnits() {
        // Below ten thousand the value stays a plain integer; from 25000 on it is divided by 10000
        // and marked 万.
        assertEquals("9999", AppUtil.formatVolume(9999, 0, 2));
        assertEquals("2.50万", AppUtil.formatVolume(25000, 0, 2));
        // 123456789 / 100000000 gives 1.23 with two places and is marked 亿; -15000 with one place
        // gives -1.5万.
        assertEquals("1.23亿", AppUtil.formatVolume(123456789, 0, 2, true));
        assertEquals("-1.5万", AppUtil.formatVolume(-15000, 0, 1, true));
        // The last argument false turns the units off, so 25000 keeps its full value with two
        // decimals.
        assertEquals("25000.00", AppUtil.formatVolume(25000, 0, 2, false));
    }

    @Test
    public void typedNumbersAndCodesAreRead() {
        // parseInt cuts off the fraction, trims spaces and returns 0 for text that is not a
        // number.
        assertEquals(12, AppUtil.parseInt("12.9"));
        assertEquals(-7, AppUtil.parseInt(" -7 "));
        assertEquals(0, AppUtil.parseInt("abc"));
        // Thousands commas are dropped; text that can't be parsed, such as "--", returns the given
        // default.
        assertEquals(1234.5, AppUtil.parseDouble("1,234.5", 0), 1e-9);
        assertEquals(-1.0, AppUtil.parseDouble("--", -1), 1e-9);
        // The price step follows the decimals typed; no point keeps the current one.
        assertEquals(100, AppUtil.getPriceScale("10.05", 1000));
        assertEquals(1000, AppUtil.getPriceScale("10", 1000));
        // A trailing point is accepted while typing, two points are not, and a second argument of
        // false rejects any point.
        assertTrue(AppUtil.isValidAmount("12.", true));
        assertFalse(AppUtil.isValidAmount("1.2.3", true));
        assertFalse(AppUtil.isValidAmount("12.5", false));
        // By default a code must be all digits; passing false also accepts letters.
        assertTrue(AppUtil.isValidCode("600000"));
        assertFalse(AppUtil.isValidCode("60000A"));
        assertTrue(AppUtil.isValidCode("60000A", false));
        // The two numbers differ only in their first digit, and only the one starting with 1 is
        // accepted.
        assertTrue(AppUtil.isValidPhone("13812345678"));
        assertFalse(AppUtil.isValidPhone("23812345678"));
    }

    @Test
    public void settingTextsSplitIntoRowsAndFields() {
        // Rows split on '|' and fields on ','; the trailing '|' does not add an empty third row.
        String[][] buttons = AppUtil.parseTable("前一日,1113|后一日,1114|");
        assertEquals(2, buttons.length);
        assertArrayEquals(new String[] {"后一日", "1114"}, buttons[1]);
        // Empty fields between separators are kept while the trailing one is dropped, so "a||b|"
        // gives a, "", b; a null string gives an empty array.
        assertArrayEquals(new String[] {"a", "", "b"}, AppUtil.split("a||b|", '|'));
        assertEquals(0, AppUtil.split(null, "|").length);
        // A stock list setting: rows end in '|', so each row becomes a line of '|' fields.
        assertEquals("600000|浦发银行|1\r\n600036|招商银行|1\r\n",
                AppUtil.normalizeList("600000,浦发银行,1|600036,招商银行,1|").replace(",", "|"));
        Map<String, String> values = new HashMap<String, String>();
        // Keys come back upper-cased, and only "&&" separates pairs, so the url keeps its own '?'
        // and '=' inside the value.
        AppUtil.parseKeyValues("stockcode=600000&&url=http://a/b?c=d", null, values, "&&", true);
        assertEquals("600000", values.get("STOCKCODE"));
        assertEquals("http://a/b?c=d", values.get("URL"));
    }

    @Test
    public void aPageParameterCanBeTakenOnce() {
        AppUtil.setParam("PARAM_TITLE", "委托");
        // A read with false leaves the entry in place; a read with true returns it and removes it,
        // so a second taking read gives "".
        assertEquals("委托", AppUtil.getParam("PARAM_TITLE", false));
        assertEquals("委托", AppUtil.getParam("PARAM_TITLE", true));
        assertEquals("", AppUtil.getParam("PARAM_TITLE", true));
    }
}
