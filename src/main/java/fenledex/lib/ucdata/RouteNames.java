/*
 * Maps route codes 1 through 6 to fixed short names; any other code, including 0, throws
 * NullPointerException instead of returning a value.
 */
package fenledex.lib.ucdata;

public final class RouteNames {
    public static String routeName(final int route) {
        switch (route) {
            case 1: return "JC2JC";
            case 2: return "JC2EP";
            case 3: return "JC2RT";
            case 4: return "EP2EP";
            case 5: return "EP2JC";
            case 6: return "EP2RT";
            default: throw new NullPointerException();
        }
    }
}
