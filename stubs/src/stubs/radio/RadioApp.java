package stubs.radio;

import android.content.Context;
import android.content.pm.ProviderInfo;

import com.valdetra.radio.RadioConst;
import com.valdetra.radio.RadioLoader;
import com.valdetra.radio.database.RadioDatabase;
import com.valdetra.radio.provider.RadioProvider;

/**
 * STAND-IN for the radio app (com.valdetra.radio), an outside program whose server side is in the
 * tree: it opens RadioDatabase, fills it through RadioLoader from stations.json beside this file
 * (a few stations of two cities, some favourites, one without a city) and attaches the in-tree
 * RadioProvider for content://com.valdetra.radio. Only the host (tests, the start command) creates
 * one and registers its provider; the launcher never does.
 */
public class RadioApp {
    public static final String STATIONS = "stations.json";

    public final RadioDatabase database;
    public final RadioProvider provider = new RadioProvider();

    public RadioApp(Context context) {
        database = RadioDatabase.Companion.getDatabase(context);
        new RadioLoader(database.radioDao()).parse(context, RadioApp.class.getResourceAsStream(STATIONS));
        ProviderInfo info = new ProviderInfo();
        info.authority = RadioConst.AUTHORITY;
        provider.attachInfo(context, info);
    }
}
