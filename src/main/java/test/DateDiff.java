/*
 * Computes the number of whole days between the current time and a fixed booking date and checkout
 * time.
 */
package test;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.openide.util.Exceptions;

public class DateDiff {

    public static void main(String[] args) {
        try {
            SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String current_date = formater.format(new Date());
            String billdate = "2013-07-25";
            String checkout = "15:00:00";
            String bookdate = billdate + " " + checkout;
            // Both times are parsed with the same pattern, so seconds are the finest unit; the
            // millisecond difference is divided by 86,400,000 and truncated, so 1.9 days yields 1.
            int diffInDays = (int) ((formater.parse(current_date).getTime() - formater.parse(bookdate).getTime()) / (1000 * 60 * 60 * 24));
        } catch (ParseException ex) {
            Exceptions.printStackTrace(ex);
        }
    }
}
