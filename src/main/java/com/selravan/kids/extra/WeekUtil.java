package com.selravan.kids.extra;

import java.util.Calendar;

/** 星期简化类 */
public final class WeekUtil {
    /** 获取今天星期对应的位值 */
    public static int getTodayBit() {
        // Calendar numbers days Sunday=1 to Saturday=7. This maps Saturday to bit 1 and Sunday to
        // Friday to bits 2 to 64; for example, Wednesday (4) gives 16.
        int today_bit = -1;
        int jTodayBit = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        switch (jTodayBit) {
        case 1:
            today_bit = 2;
            break;
        case 2:
            today_bit = 4;
            break;
        case 3:
            today_bit = 8;
            break;
        case 4:
            today_bit = 16;
            break;
        case 5:
            today_bit = 32;
            break;
        case 6:
            today_bit = 64;
            break;
        case 7:
            today_bit = 1;
            break;
        }
        return today_bit;
    }
}
