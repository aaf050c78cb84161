package validation;

import android.text.Editable;

import java.util.regex.Pattern;

public final class NumberValidator {
    /**
     * A mobile account number: 11 digits starting with 03, like the payment number 03000000000.
     */
    public static final Pattern NUMBER = Pattern.compile("03\\d{9}");

    public static boolean isValid(final Editable number) {
        return number != null && NUMBER.matcher(number).matches();
    }
}
