/*
 * Builds the list of map entries from the country list resource. loadItems walks the countries in
 * order and resolves each display name. It then hands the outline files and figures to buildItem.
 * buildItem loads full and low-detail shapes with two GeoMapLoader instances and wraps them, with
 * a CountryStats, in a MapEntry. Each result, including a null when building fails, is appended to
 * items. Progress goes to the given reporter about every ten countries and at the last one, and
 * getItems exposes that same list.
 */
package eu.valriza.education.worldmilitarymap;

import android.content.Context;

import app.util.ActivityUtils;
import app.util.ResourceHelper;

import geo.CountryInfo;
import geo.GeoMapLoader;

import mapview.CountryStats;
import mapview.MapEntry;

import java.util.ArrayList;

public class MapListLoader
{
    /**
     * Raw list of MapEntry results in country-list order, where entries can be null. Nothing here
     * clears it, so a second loadItems call appends a second set.
     */
    private ArrayList items;

    private Context context;

    public MapListLoader(Context context)
    {
        this.context = context;
        items = new ArrayList();
    }

    /**
     * Catches any Exception from the stats, either loader or the MapEntry constructor and returns
     * null. A failing country therefore does not stop the loop in loadItems.
     */
    private MapEntry buildItem(int flagRes, int id, String code, String outlineFile, String lowDetailOutlineFile,
                               String flagName,
                               String groupName, int kind,
                               String charsetName, String countryName,
                               int area, int population,
                               int availableManpower, int activeMilitaryManpower,
                               int activeReserveMilitaryManpower, int armoredFightingVehicle,
                               int tankStrength, int towedArtillery,
                               int attackAircraft, int attackHelicopters,
                               int totalAircraft, int transportAircraft,
                               int defenseBudget, int aircraftCarrier,
                               int navalDestroyerWarship, int navalFrigateWarship,
                               int submarine, int totalNavyShip,
                               int nuclearWarheads, int gdp,
                               int dbByGdp) {
        try {
            final CountryStats stats = new CountryStats
                    (countryName, area, population,
                            availableManpower, activeMilitaryManpower,
                            activeReserveMilitaryManpower, armoredFightingVehicle,
                            tankStrength, towedArtillery,
                            attackAircraft, attackHelicopters,
                            totalAircraft, transportAircraft,
                            defenseBudget, aircraftCarrier,
                            navalDestroyerWarship, navalFrigateWarship,
                            submarine, totalNavyShip,
                            nuclearWarheads, gdp,
                            dbByGdp);

            GeoMapLoader geoM = new GeoMapLoader(context, outlineFile, flagName, charsetName);
            geoM.load(id);

            GeoMapLoader geoM2fx = new GeoMapLoader(context, lowDetailOutlineFile, flagName, charsetName);
            geoM2fx.load(id);

            // The full lists and both values come from geoM, the low-detail lists from geoM2fx;
            // the last argument is always 0.
            return new MapEntry(flagRes, stats, code, id, groupName, kind,
                    geoM.shapes, geoM.shapeBounds,
                    geoM2fx.shapes, geoM2fx.shapeBounds,
                    geoM.centerX,
                    geoM.centerY, 0
            );
        }
        catch (Exception e) {
            return null;
        }
    }

    public void loadItems(SplashActivity.LoadTask.ProgressReporter reporter) {

        final ArrayList<Float> progressList = new ArrayList<Float>();

        // The resource id comes from LayoutIds.countryList. An empty list runs no iterations and
        // sends no progress report.
        ArrayList countries = ResourceHelper.loadCountryList(context, LayoutIds.countryList);

        // Counts countries since the last report. Because it starts at 0 and is incremented after
        // the check, the first report comes at i = 10 and then at every tenth index.
        int div = 0;
        for(int i = 0; i<countries.size(); i++) {
            CountryInfo country = (CountryInfo) countries.get(i);

            // An empty string from the name lookup is treated as no localized text, and
            // defaultName is used instead.
            String countryName = ActivityUtils.getStringByName(context, country.nameKey);
            if (countryName.equals(""))
                countryName = country.defaultName;

            // Ids are 1-based: the country at index i gets i+1. A null from buildItem is added
            // like any other entry, so positions in items stay aligned with the country list.
            items.add(buildItem(
                    country.flagRes, i+1,
                    // general
                    country.code,
                    country.outlineFile, country.lowDetailOutlineFile,
                    country.flagName,
                    ResourceHelper.getGroupLabels(context, country.groupId), // groupName
                    country.kind,
                    country.charsetName,
                    // name for each country
                    countryName,
                    // the 21 values
                    country.area, country.population,
                    country.availableManpower, country.activeMilitaryManpower,
                    country.activeReserveMilitaryManpower, country.armoredFightingVehicle,
                    country.tankStrength, country.towedArtillery,
                    country.attackAircraft, country.attackHelicopters,
                    country.totalAircraft, country.transportAircraft,
                    country.defenseBudget, country.aircraftCarrier,
                    country.navalDestroyerWarship, country.navalFrigateWarship,
                    country.submarine, country.totalNavyShip,
                    country.nuclearWarheads, country.gdp,
                    country.dbByGdp));

            // The second condition makes sure the last country always triggers a report, whatever
            // div holds.
            if (div >= 10 || i == countries.size()-1) {
                div = 0;
                // Integer division happens before conversion. With 50 countries, the reports carry
                // 20, 40, 60 and 80 for i = 10, 20, 30 and 40, and 98 for the last index, 49.
                reporter.report(ActivityUtils.floatToString(i*100/countries.size()), context.getResources().getString(StringIds.loadingMessage));
            }
            div++;
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show up in this loader.
     */
    public ArrayList getItems() {
        return items;
    }

    @Override
    public String toString() {
        // Reports only the item count, e.g. count=50.
        return new StringBuilder("count=").append(items.size()).toString();
    }

}
