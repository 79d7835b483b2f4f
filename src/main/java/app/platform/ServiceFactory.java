/*
 * Lets one function type produce either a country code or a new service object, depending on the
 * kind given at construction. Kinds 1 and 2 build the same type, and a kind outside 0 to 6 takes
 * the default branch. Each call creates a new object.
 */
package app.platform;

import java.util.Locale;

import kotlin.jvm.functions.Function0;

/**
 * Kind 0 yields the default locale's country; the other kinds create service instances.
 */
public final class ServiceFactory implements Function0 {

    public final int kind;

    public ServiceFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The country is empty when the locale has none, and the hint chain then rejects
                // it as not two characters.
                return Locale.getDefault().getCountry();
            case 1:
                return new t8.Service();
            case 2:
                return new t8.Service();
            case 3:
                return new u8.Service();
            case 4:
                return new w8.Service2();
            case 5:
                return new w8.Service();
            case 6:
                return new x8.Service();
            default:
                return new y8.Service();
        }
    }
}
