/*
 * Wraps calls on the application's database object that use fixed string codes, and turns failures
 * into simple results. Each call passes a String array of codes followed by ids turned into text
 * with ActivityUtils. Lookups return null when the query throws and, for the single-record
 * finders, when the number of matches is not exactly one. List queries return the list, or null on
 * failure. Commands return an empty string on success and the exception's message on failure, so
 * the caller can show it directly.
 */
package app.util;

import android.database.sqlite.SQLiteException;

import app.draranix.CountryEntity;
import app.draranix.McEntity;
import app.draranix.MaEntity;
import app.draranix.DmEntity;

import eu.valriza.education.worldmilitarymap.TMApplication;

import java.util.List;

public abstract class DatabaseQueries {
    /**
     * Returns "" both on success and when maEntity is null, so an empty result does not prove
     * anything was deleted. Errors return the exception message, which can itself be null.
     */
    public static String deleteItem(TMApplication app, MaEntity maEntity) {
        if (maEntity != null) {
            try {
                // Runs before the delete for the same id; if this command throws, the delete is
                // skipped.
                app.getDatabase().executeItemCommand(new String[]{"01", ActivityUtils.longToString(maEntity.getId())});
                app.getDatabase().deleteItem(maEntity);
                return "";
            } catch (SQLiteException e) {
                // SQLiteException and other exceptions are handled the same way; the separate
                // catch changes nothing in the result.
                return e.getMessage();
            } catch (Exception e2) {
                return e2.getMessage();
            }
        }
        return "";
    }

    /**
     * Any exception from the lookup becomes null.
     */
    public static MaEntity findItemByName(TMApplication app, String str) {
        try {
            return app.getDatabase().findItem(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Like findItemByName, but for the detail table; a failure returns null.
     */
    public static CountryEntity findDetailByName(TMApplication app, String str) {
        try {
            return app.getDatabase().findDetail(str);
        } catch (Exception e) {
            return null;
        }
    }

    public static DmEntity findRecordById(TMApplication app, long j) {
        try {
            // Zero matches and several matches both return null; a record is returned only when
            // exactly one matches the id.
            List list = app.getDatabase().queryRecords(new String[]{"00", "03", ActivityUtils.longToString(j)});
            if (list.size() == 1) {
                return (DmEntity) list.get(0);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns null on failure, so callers must tell that apart from an empty list.
     */
    public static List getAllRecords(TMApplication app) {
        try {
            return app.getDatabase().queryRecords(new String[]{"00", "00"});
        } catch (Exception e) {
            return null;
        }
    }

    public static MaEntity findItemById(TMApplication app, long j) {
        try {
            // Same exactly-one rule as findRecordById. findItemById and findItemByRef differ only
            // in the second code, "01" here and "03" in findItemByRef.
            List list = app.getDatabase().queryItems(new String[]{"00", "01", ActivityUtils.longToString(j)});
            if (list.size() == 1) {
                return (MaEntity) list.get(0);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static MaEntity findItemByRef(TMApplication app, long j) {
        try {
            // Same query shape as findItemById; the id is matched under code "03".
            List list = app.getDatabase().queryItems(new String[]{"00", "03", ActivityUtils.longToString(j)});
            if (list.size() == 1) {
                return (MaEntity) list.get(0);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Sort code 102 maps to "06", 1 to 17 map to "09" through "25", 18 maps to "07", and 103 or any
     * other value keeps "05". The code goes first in the query, followed by mapId and category.
     */
    public static List getLinksByCategory(TMApplication app, long mapId, int category, int sortCode) {
        try {
            String order;
            // 102 is checked before 103, and 103 skips the switch entirely, so "05" survives for
            // it as well as for unmatched codes.
            if (sortCode != 102) {
                order = "05";
                if (sortCode != 103) {
                    switch (sortCode) {
                        case 1:
                            order = "09";
                            break;
                        case 2:
                            order = "10";
                            break;
                        case 3:
                            order = "11";
                            break;
                        case 4:
                            order = "12";
                            break;
                        case 5:
                            order = "13";
                            break;
                        case 6:
                            order = "14";
                            break;
                        case 7:
                            order = "15";
                            break;
                        case 8:
                            order = "16";
                            break;
                        case 9:
                            order = "17";
                            break;
                        case 10:
                            order = "18";
                            break;
                        case 11:
                            order = "19";
                            break;
                        case 12:
                            order = "20";
                            break;
                        case 13:
                            order = "21";
                            break;
                        case 14:
                            order = "22";
                            break;
                        case 15:
                            order = "23";
                            break;
                        case 16:
                            order = "24";
                            break;
                        case 17:
                            order = "25";
                            break;
                        case 18:
                            order = "07";
                            break;
                        default:
                            break;
                    }
                }
            } else {
                order = "06";
            }
            // Example: sortCode 4 with mapId 7 and category 2 sends {"12", "06", "7", "2"}.
            return app.getDatabase().queryLinks(new String[]{order, "06", ActivityUtils.longToString(mapId), ActivityUtils.intToString(category)});
        } catch (Exception e) {
            return null;
        }
    }

    public static McEntity findLink(TMApplication app, long mapId, long countryId) {
        try {
            // Matches on both mapId and countryId under code "04", in that order; only a single
            // match is returned.
            List list = app.getDatabase().queryLinks(new String[]{"00", "04", ActivityUtils.longToString(mapId), ActivityUtils.longToString(countryId)});
            if (list.size() == 1) {
                return (McEntity) list.get(0);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static MaEntity findSelectedItem(TMApplication app) {
        try {
            // Returns the first row of the "06", "00" query, or null when the list is empty or the
            // query throws.
            List<MaEntity> listB = app.getDatabase().queryItems(new String[]{"06", "00"});
            if (listB.size() > 0) {
                return listB.get(0);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static List getAllItems(TMApplication app) {
        try {
            // Same "00", "00" pair as getAllRecords, but sent to the item query; null on failure.
            return app.getDatabase().queryItems(new String[]{"00", "00"});
        } catch (Exception e) {
            return null;
        }
    }

    public static List getLinksForItem(TMApplication app, long j) {
        try {
            // Returns the links for one id under code "05", or null on failure.
            return app.getDatabase().queryLinks(new String[]{"00", "05", ActivityUtils.longToString(j)});
        } catch (Exception e) {
            return null;
        }
    }

    public static String addLinksForItem(TMApplication app, long mapId) {
        try {
            // Runs command "01" with mapId through executeCommand, unlike deleteItem, which sends
            // its "01" through executeItemCommand.
            app.getDatabase().executeCommand(new String[]{"01", ActivityUtils.longToString(mapId)});
            return "";
        } catch (SQLiteException e) {
            return e.getMessage();
        } catch (Exception e2) {
            return e2.getMessage();
        }
    }

    public static String clearItemMarks(TMApplication app, MaEntity maEntity) {
        // A null entity does nothing and returns "", as in deleteItem.
        if (maEntity != null) {
            try {
                app.getDatabase().executeCommand(new String[]{"02", ActivityUtils.longToString(maEntity.getId())});
                return "";
            } catch (SQLiteException e) {
                return e.getMessage();
            } catch (Exception e2) {
                return e2.getMessage();
            }
        }
        return "";
    }

    public static void saveLink(TMApplication app, McEntity linkEntity) {
        try {
            // Insert failures are dropped, so the caller gets no sign that the link was not saved.
            app.getDatabase().insertLink(linkEntity);
        } catch (Exception e) {
        }
    }

    /**
     * Same result rule as addLinksForItem: "" on success, the exception message on failure.
     */
    public static String markGroup(TMApplication app, long mapId, long groupId) {
        try {
            // Command "03" takes mapId and then groupId, in that order.
            app.getDatabase().executeCommand(new String[]{"03", ActivityUtils.longToString(mapId), ActivityUtils.longToString(groupId)});
            return "";
        } catch (SQLiteException e) {
            return e.getMessage();
        } catch (Exception e2) {
            return e2.getMessage();
        }
    }
}
