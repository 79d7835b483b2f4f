/*
 * Wraps one TelephonyManager country lookup as a no-argument function, so the country-hint chain
 * can try sources in turn. A null manager yields null instead of throwing. The caller treats null,
 * or any value that is not two characters long, as missing.
 */
package app.platform;

import android.telephony.TelephonyManager;

import kotlin.jvm.functions.Function0;

/**
 * Kind 0 reads the SIM country code, any other kind the network country code.
 */
public final class CountryIsoProvider implements Function0 {

    public final int kind;

    public final TelephonyManager telephony;

    public CountryIsoProvider(TelephonyManager telephonyManager, int kind) {
        this.kind = kind;
        this.telephony = telephonyManager;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        TelephonyManager telephony = this.telephony;
        String simCountryIso = null;
        switch (i) {
            case 0:
                if (telephony != null) {
                    simCountryIso = telephony.getSimCountryIso();
                }
                return simCountryIso;
            default:
                if (telephony != null) {
                    simCountryIso = telephony.getNetworkCountryIso();
                }
                return simCountryIso;
        }
    }
}
