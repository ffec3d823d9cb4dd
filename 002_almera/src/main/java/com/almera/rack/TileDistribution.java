/*
 * Keeps one fixed table of 38 TileBonus entries per language and exposes one of them as the active
 * distribution that every lookup method walks. selectDistribution() sets the active table from
 * LanguageFilter. distributionForLanguage() answers from the Translations predicates and changes
 * no state. calibrate() searches for a scale value by summing counts over the active table again
 * and again, and the pick methods turn an integer marker into an entry, either weighted by count
 * or by position among drawn or scoring entries. activeDistribution and scale are static and
 * shared by every caller. activeDistribution starts null, so selectDistribution() must run before
 * calibrate(), totalCount() or any lookup, which would otherwise throw NullPointerException when
 * reading .length.
 */
package com.almera.rack;

import com.almera.language.LanguageFilter;
import com.almera.text.Translations;

/**
 * Holds the tile data for each supported language, along with the
 * currently-active distribution and the scale used to calibrate it.
 */
public final class TileDistribution {

    /** Danish tile data */
    private static final TileBonus[] danishTiles = new TileBonus[] {
            new TileBonus(0, 1, 0.063993536f),
            new TileBonus(1, 4, 0.031391766f),
            new TileBonus(2, 8, 0.020007843f),
            new TileBonus(3, 2, 0.05405961f),
            new TileBonus(4, 1, 0.11381922f),
            new TileBonus(5, 4, 0.031471767f),
            new TileBonus(6, 3, 0.033061765f),
            new TileBonus(7, 5, 0.020607844f),
            new TileBonus(8, 2, 0.05411961f),
            new TileBonus(9, 5, 0.020317843f),
            new TileBonus(10, 3, 0.043085687f),
            new TileBonus(11, 2, 0.05417961f),
            new TileBonus(12, 3, 0.031981766f),
            new TileBonus(13, 1, 0.06664353f),
            new TileBonus(14, 2, 0.05269961f),
            new TileBonus(15, 4, 0.021597844f),
            new TileBonus(16, 0, 0.0f),
            new TileBonus(17, 1, 0.07765745f),
            new TileBonus(18, 2, 0.05882961f),
            new TileBonus(19, 2, 0.06541353f),
            new TileBonus(20, 3, 0.031821765f),
            new TileBonus(21, 4, 0.031391766f),
            new TileBonus(22, 0, 0.0f),
            new TileBonus(23, 8, 0.009833922f),
            new TileBonus(24, 5, 0.010783922f),
            new TileBonus(25, 8, 0.009853922f),
            new TileBonus(26, 5, 0.020967843f),
            new TileBonus(27, 5, 0.020817844f),
            new TileBonus(28, 0, 0.0f),
            new TileBonus(29, 0, 0.0f),
            new TileBonus(30, 0, 0.0f),
            new TileBonus(31, 5, 0.020187844f),
            new TileBonus(32, 0, 0.0f),
            new TileBonus(33, 0, 0.0f),
            new TileBonus(34, 0, 0.0f),
            new TileBonus(35, 0, 0.0f),
            new TileBonus(36, 0, 0.0f),
            new TileBonus(37, 0, 1.0f)
    };

    /** Dutch tile data */
    private static final TileBonus[] dutchTiles = new TileBonus[] {
            new TileBonus(0, 1, 0.06684f),
            new TileBonus(1, 4, 0.02196f),
            new TileBonus(2, 6, 0.02175f),
            new TileBonus(3, 2, 0.05448f),
            new TileBonus(4, 1, 0.19744001f),
            new TileBonus(5, 5, 0.02128f),
            new TileBonus(6, 2, 0.03379f),
            new TileBonus(7, 4, 0.022009999f),
            new TileBonus(8, 1, 0.056069996f),
            new TileBonus(9, 5, 0.021019999f),
            new TileBonus(10, 3, 0.03308f),
            new TileBonus(11, 2, 0.0447f),
            new TileBonus(12, 4, 0.03224f),
            new TileBonus(13, 1, 0.097890005f),
            new TileBonus(14, 1, 0.06613f),
            new TileBonus(15, 3, 0.02245f),
            new TileBonus(16, 10, 0.01003f),
            new TileBonus(17, 2, 0.067760006f),
            new TileBonus(18, 2, 0.05552f),
            new TileBonus(19, 2, 0.066920005f),
            new TileBonus(20, 3, 0.03247f),
            new TileBonus(21, 5, 0.02187f),
            new TileBonus(22, 6, 0.021219999f),
            new TileBonus(23, 8, 0.01007f),
            new TileBonus(24, 8, 0.01011f),
            new TileBonus(25, 5, 0.0209f),
            new TileBonus(26, 0, 0.0f),
            new TileBonus(27, 0, 0.0f),
            new TileBonus(28, 0, 0.0f),
            new TileBonus(29, 0, 0.0f),
            new TileBonus(30, 0, 0.0f),
            new TileBonus(31, 0, 0.0f),
            new TileBonus(32, 0, 0.0f),
            new TileBonus(33, 0, 0.0f),
            new TileBonus(34, 0, 0.0f),
            new TileBonus(35, 0, 0.0f),
            new TileBonus(36, 0, 0.0f),
            new TileBonus(37, 0, 1.0f)
    };

    /**
     * English tile data, also used for any language without its own table.
     */
    private static TileBonus[] englishTiles = new TileBonus[] {
            new TileBonus(0, 1, 0.08937265f),
            new TileBonus(1, 4, 0.022258162f),
            new TileBonus(2, 3, 0.034632243f),
            new TileBonus(3, 2, 0.044166327f),
            new TileBonus(4, 1, 0.123534895f),
            new TileBonus(5, 5, 0.021598162f),
            new TileBonus(6, 3, 0.033402245f),
            new TileBonus(7, 4, 0.022898164f),
            new TileBonus(8, 1, 0.10087673f),
            new TileBonus(9, 8, 0.010374081f),
            new TileBonus(10, 6, 0.011124082f),
            new TileBonus(11, 2, 0.056260407f),
            new TileBonus(12, 3, 0.023308164f),
            new TileBonus(13, 2, 0.06792449f),
            new TileBonus(14, 2, 0.09846674f),
            new TileBonus(15, 3, 0.033612244f),
            new TileBonus(16, 10, 0.010374081f),
            new TileBonus(17, 2, 0.06821449f),
            new TileBonus(18, 1, 0.050436325f),
            new TileBonus(19, 2, 0.06775449f),
            new TileBonus(20, 2, 0.044126324f),
            new TileBonus(21, 5, 0.021328162f),
            new TileBonus(22, 5, 0.021168163f),
            new TileBonus(23, 8, 0.010484082f),
            new TileBonus(24, 4, 0.022038164f),
            new TileBonus(25, 10, 0.010684081f),
            new TileBonus(26, 0, 0.0f),
            new TileBonus(27, 0, 0.0f),
            new TileBonus(28, 0, 0.0f),
            new TileBonus(29, 0, 0.0f),
            new TileBonus(30, 0, 0.0f),
            new TileBonus(31, 0, 0.0f),
            new TileBonus(32, 0, 0.0f),
            new TileBonus(33, 0, 0.0f),
            new TileBonus(34, 0, 0.0f),
            new TileBonus(35, 0, 0.0f),
            new TileBonus(36, 0, 0.0f),
            new TileBonus(37, 0, 1.0f)
    };

    /**
     * French tile data.
     */
    private static final TileBonus[] frenchTiles = new TileBonus[] {
            new TileBonus(0, 1, 0.09971f),
            new TileBonus(1, 4, 0.02145f),
            new TileBonus(2, 3, 0.03346f),
            new TileBonus(3, 3, 0.03233f),
            new TileBonus(4, 1, 0.15472001f),
            new TileBonus(5, 5, 0.0213f),
            new TileBonus(6, 3, 0.02166f),
            new TileBonus(7, 5, 0.02124f),
            new TileBonus(8, 1, 0.0994f),
            new TileBonus(9, 8, 0.01017f),
            new TileBonus(10, 8, 0.0101f),
            new TileBonus(11, 2, 0.054020002f),
            new TileBonus(12, 3, 0.03255f),
            new TileBonus(13, 1, 0.07724f),
            new TileBonus(14, 2, 0.06598f),
            new TileBonus(15, 3, 0.022359999f),
            new TileBonus(16, 7, 0.01053f),
            new TileBonus(17, 1, 0.078490004f),
            new TileBonus(18, 1, 0.08009f),
            new TileBonus(19, 2, 0.06683f),
            new TileBonus(20, 2, 0.053689998f),
            new TileBonus(21, 5, 0.010919999f),
            new TileBonus(22, 8, 0.01003f),
            new TileBonus(23, 8, 0.0102699995f),
            new TileBonus(24, 8, 0.01041f),
            new TileBonus(25, 8, 0.01105f),
            new TileBonus(26, 0, 0.0f),
            new TileBonus(27, 0, 0.0f),
            new TileBonus(28, 0, 0.0f),
            new TileBonus(29, 0, 0.0f),
            new TileBonus(30, 0, 0.0f),
            new TileBonus(31, 0, 0.0f),
            new TileBonus(32, 0, 0.0f),
            new TileBonus(33, 0, 0.0f),
            new TileBonus(34, 0, 0.0f),
            new TileBonus(35, 0, 0.0f),
            new TileBonus(36, 0, 0.0f),
            new TileBonus(37, 0, 1.0f)
    };

    /**
     * German tile data.
     */
    private static final TileBonus[] germanTiles = new TileBonus[] {
            new TileBonus(0, 1, 0.053489607f),
            new TileBonus(1, 3, 0.022067845f),
            new TileBonus(2, 3, 0.032961767f),
            new TileBonus(3, 2, 0.031861767f),
            new TileBonus(4, 1, 0.16495883f),
            new TileBonus(5, 4, 0.021687843f),
            new TileBonus(6, 2, 0.04366569f),
            new TileBonus(7, 2, 0.05436961f),
            new TileBonus(8, 1, 0.06462353f),
            new TileBonus(9, 7, 0.009923922f),
            new TileBonus(10, 4, 0.021357844f),
            new TileBonus(11, 2, 0.043905687f),
            new TileBonus(12, 3, 0.051199608f),
            new TileBonus(13, 1, 0.097775295f),
            new TileBonus(14, 3, 0.031261764f),
            new TileBonus(15, 5, 0.010773922f),
            new TileBonus(16, 10, 0.009833922f),
            new TileBonus(17, 1, 0.06624353f),
            new TileBonus(18, 1, 0.07486746f),
            new TileBonus(19, 1, 0.06631353f),
            new TileBonus(20, 1, 0.06212353f),
            new TileBonus(21, 6, 0.010803922f),
            new TileBonus(22, 4, 0.011053922f),
            new TileBonus(23, 8, 0.009823922f),
            new TileBonus(24, 10, 0.009843922f),
            new TileBonus(25, 4, 0.011023922f),
            new TileBonus(26, 0, 0.0f),
            new TileBonus(27, 0, 0.0f),
            new TileBonus(28, 6, 0.010733922f),
            new TileBonus(29, 8, 0.010213922f),
            new TileBonus(30, 6, 0.010863922f),
            new TileBonus(31, 0, 0.0f),
            new TileBonus(32, 0, 0.0f),
            new TileBonus(33, 0, 0.0f),
            new TileBonus(34, 0, 0.0f),
            new TileBonus(35, 0, 0.0f),
            new TileBonus(36, 0, 0.0f),
            new TileBonus(37, 0, 1.0f)
    };

    /**
     * Italian tile data.
     */
    private static final TileBonus[] italianTiles = new TileBonus[] {
            new TileBonus(0, 1, 0.111490004f),
            new TileBonus(1, 6, 0.02689f),
            new TileBonus(2, 2, 0.05488f),
            new TileBonus(3, 4, 0.027350001f),
            new TileBonus(4, 1, 0.10231667f),
            new TileBonus(5, 6, 0.018056666f),
            new TileBonus(6, 5, 0.027510002f),
            new TileBonus(7, 8, 0.017446667f),
            new TileBonus(8, 1, 0.1123f),
            new TileBonus(9, 1, 0.0f),
            new TileBonus(10, 1, 0.0f),
            new TileBonus(11, 3, 0.036823336f),
            new TileBonus(12, 3, 0.04537667f),
            new TileBonus(13, 2, 0.056f),
            new TileBonus(14, 1, 0.09984667f),
            new TileBonus(15, 5, 0.027350001f),
            new TileBonus(16, 10, 0.008453334f),
            new TileBonus(17, 2, 0.066983335f),
            new TileBonus(18, 2, 0.064953335f),
            new TileBonus(19, 2, 0.06537333f),
            new TileBonus(20, 4, 0.035283335f),
            new TileBonus(21, 5, 0.027110001f),
            new TileBonus(22, 1, 0.0f),
            new TileBonus(23, 1, 0.0f),
            new TileBonus(24, 1, 0.0f),
            new TileBonus(25, 8, 0.018196668f),
            new TileBonus(26, 0, 0.0f),
            new TileBonus(27, 0, 0.0f),
            new TileBonus(28, 0, 0.0f),
            new TileBonus(29, 0, 0.0f),
            new TileBonus(30, 0, 0.0f),
            new TileBonus(31, 0, 0.0f),
            new TileBonus(32, 0, 0.0f),
            new TileBonus(33, 0, 0.0f),
            new TileBonus(34, 0, 0.0f),
            new TileBonus(35, 0, 0.0f),
            new TileBonus(36, 0, 0.0f),
            new TileBonus(37, 0, 1.0f)
    };

    /**
     * Norwegian tile data.
     */
    private static final TileBonus[] norwegianTiles = new TileBonus[] {
            new TileBonus(0, 1, 0.07655f),
            new TileBonus(1, 4, 0.03196f),
            new TileBonus(2, 10, 0.0101499995f),
            new TileBonus(3, 2, 0.05325f),
            new TileBonus(4, 1, 0.12629f),
            new TileBonus(5, 3, 0.031889997f),
            new TileBonus(6, 2, 0.04374f),
            new TileBonus(7, 4, 0.02121f),
            new TileBonus(8, 1, 0.05534f),
            new TileBonus(9, 5, 0.021019999f),
            new TileBonus(10, 2, 0.044859998f),
            new TileBonus(11, 1, 0.05564f),
            new TileBonus(12, 2, 0.03256f),
            new TileBonus(13, 1, 0.07863f),
            new TileBonus(14, 2, 0.043509997f),
            new TileBonus(15, 3, 0.022319999f),
            new TileBonus(16, 1, 0.0f),
            new TileBonus(17, 1, 0.07851f),
            new TileBonus(18, 1, 0.0669f),
            new TileBonus(19, 1, 0.06729f),
            new TileBonus(20, 4, 0.03249f),
            new TileBonus(21, 4, 0.03222f),
            new TileBonus(22, 8, 0.01003f),
            new TileBonus(23, 1, 0.0f),
            new TileBonus(24, 6, 0.01121f),
            new TileBonus(25, 1, 0.0f),
            new TileBonus(26, 6, 0.01023f),
            new TileBonus(27, 5, 0.01135f),
            new TileBonus(28, 1, 0.0f),
            new TileBonus(29, 1, 0.0f),
            new TileBonus(30, 1, 0.0f),
            new TileBonus(31, 5, 0.020779999f),
            new TileBonus(32, 0, 0.0f),
            new TileBonus(33, 0, 0.0f),
            new TileBonus(34, 0, 0.0f),
            new TileBonus(35, 0, 0.0f),
            new TileBonus(36, 0, 0.0f),
            new TileBonus(37, 0, 1.0f)
    };

    /**
     * Spanish tile data.
     */
    private static final TileBonus[] spanishTiles = new TileBonus[] {
            new TileBonus(0, 1, 0.13681f),
            new TileBonus(1, 3, 0.02231f),
            new TileBonus(2, 2, 0.04386f),
            new TileBonus(3, 2, 0.05367f),
            new TileBonus(4, 1, 0.13187f),
            new TileBonus(5, 4, 0.01091f),
            new TileBonus(6, 3, 0.021429999f),
            new TileBonus(7, 6, 0.02035f),
            new TileBonus(8, 1, 0.07801f),
            new TileBonus(9, 8, 0.0106f),
            new TileBonus(10, 0, 0.0f),
            new TileBonus(11, 2, 0.052759998f),
            new TileBonus(12, 3, 0.03349f),
            new TileBonus(13, 1, 0.06609f),
            new TileBonus(14, 1, 0.086940005f),
            new TileBonus(15, 3, 0.02211f),
            new TileBonus(16, 6, 0.01038f),
            new TileBonus(17, 1, 0.06809001f),
            new TileBonus(18, 1, 0.06973f),
            new TileBonus(19, 1, 0.04412f),
            new TileBonus(20, 2, 0.05272f),
            new TileBonus(21, 5, 0.01079f),
            new TileBonus(22, 0, 0.0f),
            new TileBonus(23, 8, 0.01014f),
            new TileBonus(24, 6, 0.01014f),
            new TileBonus(25, 10, 0.01083f),
            new TileBonus(26, 0, 0.0f),
            new TileBonus(27, 0, 0.0f),
            new TileBonus(28, 0, 0.0f),
            new TileBonus(29, 0, 0.0f),
            new TileBonus(30, 0, 0.0f),
            new TileBonus(31, 0, 0.0f),
            new TileBonus(32, 8, 0.010249999f),
            new TileBonus(33, 0, 0.0f),
            new TileBonus(34, 6, 0.01046f),
            new TileBonus(35, 7, 0.01062f),
            new TileBonus(36, 8, 0.0105099995f),
            new TileBonus(37, 0, 1.0f)
    };

    /**
     * Swedish tile data.
     */
    private static final TileBonus[] swedishTiles = new TileBonus[] {
            new TileBonus(0, 1, 0.08866f),
            new TileBonus(1, 5, 0.02207f),
            new TileBonus(2, 8, 0.01085f),
            new TileBonus(3, 2, 0.04387f),
            new TileBonus(4, 1, 0.07697f),
            new TileBonus(5, 4, 0.02213f),
            new TileBonus(6, 2, 0.04436f),
            new TileBonus(7, 4, 0.02142f),
            new TileBonus(8, 2, 0.066080004f),
            new TileBonus(9, 8, 0.01093f),
            new TileBonus(10, 2, 0.044999998f),
            new TileBonus(11, 1, 0.066250004f),
            new TileBonus(12, 3, 0.03299f),
            new TileBonus(13, 1, 0.07711f),
            new TileBonus(14, 2, 0.05411f),
            new TileBonus(15, 3, 0.02271f),
            new TileBonus(16, 1, 0.0f),
            new TileBonus(17, 1, 0.08835f),
            new TileBonus(18, 1, 0.08757f),
            new TileBonus(19, 1, 0.08754f),
            new TileBonus(20, 4, 0.0325f),
            new TileBonus(21, 4, 0.02234f),
            new TileBonus(22, 1, 0.0f),
            new TileBonus(23, 8, 0.01023f),
            new TileBonus(24, 7, 0.01101f),
            new TileBonus(25, 10, 0.01004f),
            new TileBonus(26, 0, 0.0f),
            new TileBonus(27, 0, 0.0f),
            new TileBonus(28, 4, 0.02223f),
            new TileBonus(29, 5, 0.02151f),
            new TileBonus(30, 0, 0.0f),
            new TileBonus(31, 6, 0.02116f),
            new TileBonus(32, 0, 0.0f),
            new TileBonus(33, 0, 0.0f),
            new TileBonus(34, 0, 0.0f),
            new TileBonus(35, 0, 0.0f),
            new TileBonus(36, 0, 0.0f),
            new TileBonus(37, 0, 1.0f)
    };

    /* State variables */

    private static TileBonus[] activeDistribution;
    /**
     * Starts at 1 and only calibrate() changes it, so getScale() returns 1 until the first
     * calibration; each calibrate() run throws away the previous value and restarts its search
     * from 0.5.
     */
    private static float scale = 1f;


    /* Accessor functions */

    public static TileBonus[] distributionForLanguage() {
        // Predicates are tested in this fixed order and the first true one wins, so if more than
        // one were true the earlier language here takes precedence. The shared static table itself
        // is returned, not a copy, and activeDistribution is left as it was.
        if (Translations.isDanish()) {
            return danishTiles;
        }
        if (Translations.isDutch()) {
            return dutchTiles;
        }
        if (Translations.isFrench()) {
            return frenchTiles;
        }
        if (Translations.isGerman()) {
            return germanTiles;
        }
        if (Translations.isItalian()) {
            return italianTiles;
        }
        if (Translations.isNorwegian()) {
            return norwegianTiles;
        }
        if (Translations.isSpanish()) {
            return spanishTiles;
        }
        if (Translations.isSwedish()) {
            return swedishTiles;
        }

        // English is currently the fallback case
        return englishTiles;
    }

    /**
     * activeDistribution changes only here, so it keeps its table until this runs again. It reads
     * the language from LanguageFilter.getLanguage(), not from the Translations predicates that
     * distributionForLanguage() uses.
     */
    public static void selectDistribution() {
        switch (LanguageFilter.getLanguage()) {
        // Written first but, as in any Java switch, taken only when no case label below matches,
        // so any language value not listed here gets englishTiles.
        default:
            activeDistribution = englishTiles;
            break;
        case FRENCH:
            activeDistribution = frenchTiles;
            break;
        case GERMAN:
            activeDistribution = germanTiles;
            break;
        case DANISH:
            activeDistribution = danishTiles;
            break;
        case DUTCH:
            activeDistribution = dutchTiles;
            break;
        case ITALIAN:
            activeDistribution = italianTiles;
            break;
        case NORWEGIAN:
            activeDistribution = norwegianTiles;
            break;
        case SPANISH:
            activeDistribution = spanishTiles;
            break;
        // SWEDISH_BASE has no statements of its own and falls through, so both values select
        // swedishTiles.
        case SWEDISH_BASE:
        case SWEDISH:    
            activeDistribution = swedishTiles;
            break;
        }
    }

    /**
     * Finds a scale for which totalCount() reaches a target derived from score, in three phases:
     * coarse steps up, finer steps down, finest steps up. The loops change only scale and re-read
     * totalCount() on every pass, so each loop ends only once that sum crosses limit as scale
     * moves.
     */
    public static void calibrate(int score) {
        // Casting to float first keeps the arithmetic fractional until the final cast, which
        // truncates toward zero. For score 450: 450 * 104 = 46800, and 46800 / 225 = 208. For
        // score 100: 10400 / 225 = 46.22, which becomes 46.
        int limit = (int) (((float) score) * 104 / 225f);
        // Every run starts from 0.5 and ignores whatever scale the previous run left behind.
        scale = .5f;

        // First, adjust scale upward in steps
        while (totalCount() < limit) {
            // Steps of 0.25 from 0.5 (0.75, 1.0, 1.25 and so on) stop at the first scale where the
            // sum is at least limit. If the sum is already there at 0.5, this loop does nothing.
            scale += .25f;
        }

        // Back off with smaller steps
        while (totalCount() > limit) {
            // Leaves with the sum at most limit. Because 0.06 has no exact binary float form,
            // repeated subtraction drifts slightly away from exact multiples of 0.06.
            scale -= .06f;
        }

        // Then fine-tune upward again
        while (totalCount() < limit) {
            // Exits with the sum at least limit again, so the result is the first point on a 0.01
            // grid above the back-off point that reaches limit, not necessarily an exact match. If
            // the sum already equals limit after the back-off, this loop is skipped.
            scale += .01f;
        }
    }

    /**
     * Sums getCount() over every entry, including entries that are not drawn. That is a
     * wider set than the pool tileByWeight() draws from.
     */
    private static int totalCount() {
        int sum = 0;
        // Reads activeDistribution at call time, so the sum follows whichever table
        // selectDistribution() last set.
        for (int p = 0; p < activeDistribution.length; p++) {
            sum += activeDistribution[p].getCount();
        }
        return sum;
    }

    /**
     * Returns the value the last calibrate() left, or the initial 1 if calibrate() has never run;
     * reading it never triggers a calibration.
     */
    public static float getScale() {
        return scale;
    }

    /**
     * Weighted pick over the entries that are drawn. Each such entry's count is subtracted from
     * markerValue, and the entry where it first goes negative is returned. With counts 3 then 5,
     * markerValue 0 to 2 picks the first, 3 to 7 the second, and 8 or more returns null. An entry
     * with a count of 0 is never picked for a non-negative markerValue. A negative markerValue
     * returns the first drawn entry.
     */
    public static TileBonus tileByWeight(int markerValue) {
        // Scans in table order, so earlier entries claim the low end of the marker range;
        // reordering a table changes which entry each marker picks.
        for (int b = 0; b < activeDistribution.length; b++) {
            // Entries that are not drawn are skipped without reducing markerValue, so they take no
            // share of the range at all.
            if (activeDistribution[b].isDrawn()) {              
                markerValue -= activeDistribution[b].getCount();
                // Strict less-than: a markerValue exactly equal to the running total has not yet
                // passed this entry's upper edge, so it carries on to the next drawn entry.
                if (markerValue < 0) {
                    // The TileBonus object held in the shared table is returned, so anything
                    // changed through it stays in that language's table for later callers.
                    return activeDistribution[b];
                }
            }
        }
        // Reached when markerValue is at least the sum of all drawn counts, or when no entry is
        // drawn at all; callers must handle null.
        return null;
    }

    /**
     * Returns the markerValue-th entry (0-based) that is drawn, skipping all
     * others. Values at or above countDrawnLetters() return null, and a negative value returns the
     * first such entry.
     */
    public static TileBonus drawnLetterAt(int markerValue) {
        for (int b = 0; b < activeDistribution.length; b++) {
            if (activeDistribution[b].isDrawn()) {              
                // Each drawn entry uses up exactly one unit whatever its count, so the pick is
                // uniform by position, unlike tileByWeight(). With drawn entries at table indices
                // 0, 2 and 5, markerValue 1 reaches index 2 and markerValue 3 returns null.
                markerValue--;
                if (markerValue < 0) {
                    return activeDistribution[b];
                }
            }
        }
        return null;
    }

    /**
     * Same as drawnLetterAt(), but counts only entries with a score. Values at or above
     * countScoringLetters() return null.
     */
    public static TileBonus scoringLetterAt(int markerValue) {
        for (int b = 0; b < activeDistribution.length; b++) {
            // Filters on hasScore() alone and never checks isDrawn(), so positions here are
            // counted over a different subset than drawnLetterAt() uses whenever those two flags
            // differ for an entry.
            if (activeDistribution[b].hasScore()) {              
                markerValue--;
                if (markerValue < 0) {
                    return activeDistribution[b];
                }
            }
        }
        return null;
    }

    /**
     * Gives the exclusive upper bound for drawnLetterAt().
     */
    public static int countDrawnLetters() {
        int l = 0;
        // b is a byte, and b++ wraps from 127 to -128, so this loop depends on the table holding
        // at most 127 entries; each table here has 38.
        for (byte b = 0; b < activeDistribution.length; b++) {
            if (activeDistribution[b].isDrawn()) {              
                // Uses the same isDrawn() test as drawnLetterAt(); keeping the two filters
                // identical is what makes this count that method's bound.
                l++;
            }
        }
        return l;
    }

    /**
     * Gives the exclusive upper bound for scoringLetterAt().
     */
    public static int countScoringLetters() {
        int w = 0;
        // Same byte-counter limit of 127 entries as countDrawnLetters().
        for (byte b = 0; b < activeDistribution.length; b++) {
            // Must keep the same hasScore() test as scoringLetterAt() so that this count stays
            // that method's bound.
            if (activeDistribution[b].hasScore()) {              
                w++;
            }
        }
        return w;
    }

} // end of TileDistribution class
