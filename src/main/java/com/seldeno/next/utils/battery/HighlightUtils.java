/*
 * Turns plain text into a SpannableString with every match of a regular expression colored, and in
 * highLight also resized. The keyword is compiled as a regex, so characters such as "." or "+"
 * must be escaped to match literally. Each call walks the matches with Matcher.find and puts spans
 * over each matched range.
 */
package com.seldeno.next.utils.battery;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightUtils {
    /**
     * 设置字体高亮
     *
     * @param content  需要设置高亮的内容 user@example.com
     * @param keywords 设置高亮的关键词 ([a-zA-Z]+\@([\w+]\.)+[a-z]{2-4})
     * @param color    高亮的颜色 #dddddd
     */
    public static SpannableString highlight(String content, String keywords, String color) {
        //需要高亮显示的字
        SpannableString spannableString = new SpannableString(content);
        // 设置正则表达式
        Pattern pattern = Pattern.compile(keywords);
        // Matches are found left to right without overlap; highlight("Saved 12%", "\\d+%",
        // "#ff0000") colors only "12%".
        Matcher matcher = pattern.matcher(content);
        //匹配
        while (matcher.find()) {
            // Color.parseColor throws IllegalArgumentException for a malformed color, so a bad
            // color fails on the first match. EXCLUSIVE_EXCLUSIVE keeps text inserted at a match
            // edge unstyled.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), matcher.start(),
                    matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    //设置字体高亮
    //content 需要设置高亮的内容 user@example.com
    //keyWord 设置高亮的关键词 ([a-zA-Z]+\@([\w+]\.)+[a-z]{2-4})
    //color 高亮的颜色 #dddddd
    //valueFont 设置字的数值
    public static SpannableString highLight(String content, String keyWord, String color, int valueFont) {
        //需要高亮显示的字
        SpannableString highLightString = new SpannableString(content);
        // 设置正则表达式
        Pattern pattern = Pattern.compile(keyWord);
        Matcher matcher = pattern.matcher(content);
        //匹配
        while (matcher.find()) {
            // Each match gets two spans over the same range: the color first, then the size.
            highLightString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), matcher.start(),
                    matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The true flag reads valueFont as dp, not pixels, so the size scales with screen
            // density.
            highLightString.setSpan(new AbsoluteSizeSpan(valueFont, true), matcher.start(),
                    matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return highLightString;
    }


}
