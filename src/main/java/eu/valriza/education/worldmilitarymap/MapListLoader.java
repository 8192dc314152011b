package eu.valriza.education.worldmilitarymap;

import android.content.Context;

import app.util.ActivityUtils;
import app.util.ResourceHelper;

import geo.CountryInfo;
import geo.GeoMapLoader;

import mapview.ConfirmListener;
import mapview.MapEntry;

import java.util.ArrayList;

/**
 * Builds one MapEntry per country in resource order; the id passed on is the 1-based position in
 * the list.
 */
public class MapListLoader
{
    /**
     * Raw list of MapEntry, which can hold null where buildItem failed.
     */
    private ArrayList items;

    private Context context;

    public MapListLoader(Context context)
    {
        this.context = context;
        items = new ArrayList();
    }

    /**
     * Any exception while building gives null, and loadItems stores that null, so readers of
     * getItems must allow for it.
     */
    private MapEntry buildItem(int battleMapId, int id, String mapName, String mapArchive, String mapArchive2FX,
                               String locationImage,
                               String locationName, int locationType,
                               String locationLang, String localizedLocationName,
                               int x01, int y01,
                               int x02, int y02,
                               int x03, int y03,
                               int x04, int y04,
                               int x05, int y05,
                               int x06, int y06,
                               int x07, int y07,
                               int x08, int y08,
                               int x09, int y09,
                               int x0a, int y0a,
                               int x0b) {
        try {
            final ConfirmListener ch = new ConfirmListener
                    (localizedLocationName, x01, y01,
                            x02, y02,
                            x03, y03,
                            x04, y04,
                            x05, y05,
                            x06, y06,
                            x07, y07,
                            x08, y08,
                            x09, y09,
                            x0a, y0a,
                            x0b);

            // Exceptions from load go to the catch below and make the whole entry null.
            GeoMapLoader geoM = new GeoMapLoader(context, mapArchive, locationImage, locationLang);
            geoM.load(id);

            GeoMapLoader geoM2fx = new GeoMapLoader(context, mapArchive2FX, locationImage, locationLang);
            geoM2fx.load(id);

            // The full lists and both values come from geoM, the low-detail lists from geoM2fx;
            // the last argument is always 0.
            return new MapEntry(battleMapId, ch, mapName, id, locationName, locationType,
                    geoM.primaryItems, geoM.secondaryItems,
                    geoM2fx.primaryItems, geoM2fx.secondaryItems,
                    geoM.primaryValue,
                    geoM.secondaryValue, 0
            );
        }
        catch (Exception e) {
            return null;
        }
    }

    public void loadItems(SplashActivity.LoadTask.ProgressReporter reporter) {

        final ArrayList<Float> progressList = new ArrayList<Float>();

        ArrayList countries = ResourceHelper.loadCountryList(context, LayoutIds.countryList);

        int div = 0;
        for(int i = 0; i<countries.size(); i++) {
            CountryInfo country = (CountryInfo) countries.get(i);

            String countryName = ActivityUtils.getStringByName(context, country.nameKey);
            // An empty lookup result falls back to the country's default name.
            if (countryName.equals(""))
                countryName = country.defaultName;

            items.add(buildItem(
                    country.battleMapId, i+1,
                    // general
                    country.mapName,
                    country.mapArchive, country.mapArchive2FX,
                    country.locationImage, // locationImage
                    ResourceHelper.getGroupLabels(context, country.regionId), // locationName
                    country.locationType, // locationType
                    country.locationLang, // locationLang
                    // name for each country
                    countryName,
                    // coordinates
                    country.x01, country.y01,
                    country.x02, country.y02,
                    country.x03, country.y03,
                    country.x04, country.y04,
                    country.x05, country.y05,
                    country.x06, country.y06,
                    country.x07, country.y07,
                    country.x08, country.y08,
                    country.x09, country.y09,
                    country.x0a, country.y0a,
                    country.x0b));

            // Reports at i = 10, 20, 30, … and at the last item. Integer division means 57
            // countries give 17, 35, …, 87 and finally 98, so the value stays below 100. An empty
            // list reports nothing.
            if (div >= 10 || i == countries.size()-1) {
                div = 0;
                reporter.report(ActivityUtils.floatToString(i*100/countries.size()), context.getResources().getString(StringIds.loadingMessage));
            }
            div++;
        }
    }

    public ArrayList getItems() {
        // Returns the field itself, so callers share and can change the loader's list.
        return items;
    }

    @Override
    public String toString() {
        // Reports only the item count, null entries included.
        return new StringBuilder("count=").append(items.size()).toString();
    }

}
