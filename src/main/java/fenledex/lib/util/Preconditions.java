package fenledex.lib.util;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * Simple static methods to be called at the start of your own methods to verify correct arguments
 * and state.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class Preconditions {
    /**
     * The message is thrown as given, and no placeholders are substituted.
     */
    public static void checkArgument(boolean expression, @NonNull String errorMessageTemplate) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessageTemplate);
        }
    }

    @IntRange
    public static void checkNonNegative(int value) {
        // Zero passes. A negative value throws with no message.
        if (value < 0) {
            throw new IllegalArgumentException();
        }
    }

    @NonNull
    public static void checkNotNull(@Nullable Object reference, @NonNull String errorMessage) {
        // Throws NullPointerException carrying the message. Nothing is returned.
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
    }
}
