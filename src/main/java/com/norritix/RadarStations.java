/*
 * Holds a fixed table of 177 radar stations as three parallel arrays of radar code, state code and
 * city name, where one index names the same station in each. The constructor fills the shared
 * static arrays through the three create methods, and the getters then read single entries by
 * index or build labels from the city and state. findStations scans every index in order and
 * returns a count-prefixed array of the indices that match an explicit index, a state, or a listed
 * city within a second state. Because the arrays are static, all instances read the same data, and
 * they hold only nulls until an instance has been built.
 */
package com.norritix;

public class RadarStations {
    // ****************************************************************************
    static int stationCount = 177;
    /**
     * Sized from stationCount when the class loads but filled with nulls until a constructor
     * replaces it. Index i here pairs with index i in stateCodes and cityNames.
     */
    static String[] radarCodes = new String[stationCount];
    /**
     * Compared with equals in findStations, so a state argument must match these upper-case
     * two-letter codes exactly.
     */
    static String[] stateCodes = new String[stationCount];
    /**
     * Searched for as substrings of findStations' cityList, so a short name found inside a longer
     * listed name also counts as a match.
     */
    static String[] cityNames = new String[stationCount];

    /**
     * Each construction rebuilds all three arrays and stores them in the static fields, so every
     * new instance replaces the table that existing instances read with an identical one.
     */
    public RadarStations() {
        radarCodes = createRadarCodes();
        cityNames = createCityNames();
        stateCodes = createStateCodes();
    }

    // ****************************************************************************
    public int[] findStations(final String state, final String otherState, final String cityList, final int index)
    {
        // ****************************************************************************
        // Function:	int[] = FindStations
        // Purpose:		Find all the radar indices that match the parameters
        // Returns:		the number of matches at position 0, followed by the matching indices
        // ****************************************************************************

        int ik, temp, temp1, temp2;
        // Slot 0 carries the match count, slots 1 to 20 the matching indices (at most 20), and the
        // slot after the last match takes the caller's end marker.
        int[] found = new int[22];

        // temp1 counts the matches so far and is also the last filled slot of found, because
        // results start at slot 1.
        temp1 = 0;
        // Indices are scanned in ascending order, and the table is grouped by state code, so one
        // state's matches come out as a contiguous run.
        for (ik = 0; ik < stationCount; ik++)
        {
            temp2 = 0;
            // A station qualifies by its exact index, by an equal state code, or by having
            // otherState as its state with its city name somewhere in cityList. An index of -1 or
            // any value outside 0 to 176 selects nothing by index. state and otherState must be
            // non-null because equals is called on them, and cityList is searched only for
            // stations whose state equals otherState. An empty state or otherState matches no
            // entry, since every code has two letters.
            if ((temp1 < 21) && ((ik == index) || (state.equals(stateCodes[ik])) || ((otherState.equals(stateCodes[ik])) && (cityList.indexOf(cityNames[ik]) != -1))))
            {
                temp = 1;
            }
            else
            {
                temp = 0;
            }
            // A station in otherState is counted here only when its city appears in cityList.
            if (otherState.equals(stateCodes[ik]) && (cityList.indexOf(cityNames[ik]) != -1))
            {
                temp2 = 1;
            }
            // The cap sits here: once 20 stations are stored, later matches are skipped and
            // found[0] stays 20. Example: state "AZ", otherState "CA", cityList "Los Angeles, San
            // Diego" and index 176 store 16, 17, 18, 19, 24, 26 and 176, giving found = {7, 16,
            // 17, 18, 19, 24, 26, 176, 0, ...}.
            if ((temp2 == 1 || temp == 1) && (temp1 < 20))
            {
                temp1 += 1;
                found[temp1] = ik;
            }
        }
        // The count is written after the loop, and this method never touches the slots after the
        // last match, so they keep their initial zero.
        found[0] = temp1;

        return found;
    }

    // ****************************************************************************
    public int getStationCount()
    {
        // ****************************************************************************
        // Function:	int = GetStationCount
        // Purpose:		Get the number of stations
        // Returns:		the number
        // ****************************************************************************

        return stationCount;
    }

    // ****************************************************************************
    public String getCityName(final int index)
    {
        // ****************************************************************************
        // Function:	String = GetCityName
        // Purpose:		Get city name for associated station
        // Returns:		city name
        // ****************************************************************************

        return cityNames[index];
    }

    // ****************************************************************************
    public String getCityLabel(final int index)
    {
        // ****************************************************************************
        // Function:	String = GetCityLabel
        // Purpose:		Get city name followed by the state code in brackets
        // Returns:		label
        // ****************************************************************************

        return cityNames[index] + " [" + stateCodes[index] + "]";
    }

    // ****************************************************************************
    public String getStatePrefixedLabel(final int index)
    {
        // ****************************************************************************
        // Function:	String = GetStatePrefixedLabel
        // Purpose:		Get state code in brackets followed by the city name
        // Returns:		label
        // ****************************************************************************

        return "[" + stateCodes[index] + "] " + cityNames[index];
    }

    // ****************************************************************************
    public String getRadarCode(final int index)
    {
        // ****************************************************************************
        // Function:	String = GetRadarCode
        // Purpose:		Get code for associated station
        // Returns:		radar code
        // ****************************************************************************
        return radarCodes[index];
    }

    // ****************************************************************************
    public String[] createRadarCodes()
    {
        // ****************************************************************************
        // Function:	String[] = CreateRadarCodes
        // Purpose:		Build the radar code array
        // Returns:		the array
        // ****************************************************************************

        String[] array = new String[stationCount];

        // The order of this array defines the station indices. Entry i must describe the same
        // station as entry i of createStateCodes and createCityNames, because the getters and
        // findStations combine the three arrays by index alone.
        array[0] = "abc";
        array[1] = "acg";
        array[2] = "apd";
        array[3] = "ahg";
        array[4] = "akc";
        array[5] = "aih";
        array[6] = "aec";
        // This code also appears at index 2, and others repeat too (1 and 8, 23 and 28, 34, 74 and
        // 164). A code therefore does not identify a single index, and lookups only run from an
        // index to its code.
        array[7] = "apd";
        array[8] = "acg";
        array[9] = "bmx";
        array[10] = "mxx";
        array[11] = "eox";
        array[12] = "mob";
        array[13] = "htx";
        array[14] = "lzk";
        array[15] = "srx";
        array[16] = "fsx";
        array[17] = "iwa";
        array[18] = "emx";
        array[19] = "yux";
        array[20] = "bbx";
        array[21] = "eyx";
        array[22] = "bhx";
        array[23] = "hnx";
        array[24] = "vtx";
        array[25] = "dax";
        array[26] = "nkx";
        array[27] = "mux";
        array[28] = "hnx";
        array[29] = "sox";
        array[30] = "vbx";
        array[31] = "ftg";
        array[32] = "gjx";
        array[33] = "pux";
        array[34] = "lwx";
        array[35] = "dox";
        array[36] = "evx";
        array[37] = "jax";
        array[38] = "byx";
        array[39] = "jax";
        array[40] = "amx";
        array[41] = "evx";
        array[42] = "tlh";
        array[43] = "tbw";
        array[44] = "ffc";
        array[45] = "vax";
        array[46] = "jgx";
        array[47] = "gua";
        array[48] = "hki";
        array[49] = "hkm";
        array[50] = "hmo";
        array[51] = "hwa";
        array[52] = "dmx";
        array[53] = "dvn";
        array[54] = "cbx";
        array[55] = "sfx";
        array[56] = "ilx";
        array[57] = "lot";
        array[58] = "vwx";
        array[59] = "ind";
        array[60] = "iwx";
        array[61] = "ddc";
        array[62] = "gld";
        array[63] = "twx";
        array[64] = "ict";
        array[65] = "hpx";
        array[66] = "jkl";
        array[67] = "lvx";
        array[68] = "pah";
        array[69] = "poe";
        array[70] = "lch";
        array[71] = "lix";
        array[72] = "shv";
        array[73] = "box";
        array[74] = "lwx";
        array[75] = "cbw";
        array[76] = "gyx";
        array[77] = "dtx";
        array[78] = "apx";
        array[79] = "grr";
        array[80] = "mqt";
        array[81] = "dlh";
        array[82] = "mpx";
        array[83] = "eax";
        array[84] = "sgf";
        array[85] = "lsx";
        array[86] = "gwx";
        array[87] = "dgx";
        array[88] = "blx";
        array[89] = "ggw";
        array[90] = "tfx";
        array[91] = "msx";
        array[92] = "rax";
        array[93] = "mhx";
        array[94] = "rax";
        array[95] = "ltx";
        array[96] = "bis";
        array[97] = "mvx";
        array[98] = "mbx";
        array[99] = "uex";
        array[100] = "lnx";
        array[101] = "oax";
        array[102] = "dix";
        array[103] = "abx";
        array[104] = "fdx";
        array[105] = "hdx";
        array[106] = "lrx";
        array[107] = "esx";
        array[108] = "rgx";
        array[109] = "enx";
        array[110] = "bgm";
        array[111] = "buf";
        array[112] = "tyx";
        array[113] = "okx";
        array[114] = "iln";
        array[115] = "cle";
        array[116] = "iln";
        array[117] = "iln";
        array[118] = "fdr";
        array[119] = "tlx";
        array[120] = "inx";
        array[121] = "vnx";
        array[122] = "max";
        array[123] = "pdt";
        array[124] = "rtx";
        array[125] = "dix";
        array[126] = "pbz";
        array[127] = "ccx";
        array[128] = "jua";
        array[129] = "clx";
        array[130] = "cae";
        array[131] = "gsp";
        array[132] = "gsp";
        array[133] = "gsp";
        array[134] = "abr";
        array[135] = "udx";
        array[136] = "fsd";
        array[137] = "mrx";
        array[138] = "nqa";
        array[139] = "mrx";
        array[140] = "ohx";
        array[141] = "mrx";
        array[142] = "ama";
        array[143] = "ewx";
        array[144] = "bro";
        array[145] = "grk";
        array[146] = "crp";
        array[147] = "fws";
        array[148] = "dyx";
        array[149] = "epz";
        array[150] = "fws";
        array[151] = "hgx";
        array[152] = "hgx";
        array[153] = "dfx";
        array[154] = "lbb";
        array[155] = "maf";
        array[156] = "sjt";
        array[157] = "ewx";
        array[158] = "icx";
        array[159] = "mtx";
        array[160] = "fcx";
        array[161] = "akq";
        array[162] = "akq";
        array[163] = "fcx";
        array[164] = "lwx";
        array[165] = "akq";
        array[166] = "cxx";
        array[167] = "atx";
        array[168] = "otx";
        array[169] = "atx";
        array[170] = "grb";
        array[171] = "arx";
        array[172] = "mkx";
        array[173] = "rlx";
        array[174] = "cys";
        array[175] = "riw";
        // This is the last slot that stationCount 177 allows. A new station needs stationCount
        // raised and an entry at the same index in all three create methods; otherwise a getter
        // for that index returns null.
        array[176] = "xxx";   //All Radars

        // A fresh array is returned on each call. Only the constructor stores it in the static
        // field, so calling this method directly leaves the shared table unchanged.
        return array;
    }

    // ****************************************************************************
    public String[] createStateCodes()
    {
        // ****************************************************************************
        // Function:	String[] = CreateStateCodes
        // Purpose:		Build the state code array
        // Returns:		the array
        // ****************************************************************************

        String[] array = new String[stationCount];

        // States follow alphabetical code order, from AK first to XX last. This keeps each state's
        // stations at consecutive indices, for example AK at 0 to 8 and AZ at 16 to 19.
        array[0] = "AK";
        array[1] = "AK";
        array[2] = "AK";
        array[3] = "AK";
        array[4] = "AK";
        array[5] = "AK";
        array[6] = "AK";
        array[7] = "AK";
        array[8] = "AK";
        array[9] = "AL";
        array[10] = "AL";
        array[11] = "AL";
        array[12] = "AL";
        array[13] = "AL";
        array[14] = "AR";
        array[15] = "AR";
        array[16] = "AZ";
        array[17] = "AZ";
        array[18] = "AZ";
        array[19] = "AZ";
        array[20] = "CA";
        array[21] = "CA";
        array[22] = "CA";
        array[23] = "CA";
        array[24] = "CA";
        array[25] = "CA";
        array[26] = "CA";
        array[27] = "CA";
        array[28] = "CA";
        array[29] = "CA";
        array[30] = "CA";
        array[31] = "CO";
        array[32] = "CO";
        array[33] = "CO";
        array[34] = "DC";
        array[35] = "DE";
        array[36] = "FL";
        array[37] = "FL";
        array[38] = "FL";
        array[39] = "FL";
        array[40] = "FL";
        array[41] = "FL";
        array[42] = "FL";
        array[43] = "FL";
        array[44] = "GA";
        array[45] = "GA";
        array[46] = "GA";
        array[47] = "GU";
        array[48] = "HI";
        array[49] = "HI";
        array[50] = "HI";
        array[51] = "HI";
        array[52] = "IA";
        array[53] = "IA";
        array[54] = "ID";
        array[55] = "ID";
        array[56] = "IL";
        array[57] = "IL";
        array[58] = "IN";
        array[59] = "IN";
        array[60] = "IN";
        array[61] = "KS";
        array[62] = "KS";
        array[63] = "KS";
        array[64] = "KS";
        array[65] = "KY";
        array[66] = "KY";
        array[67] = "KY";
        array[68] = "KY";
        array[69] = "LA";
        array[70] = "LA";
        array[71] = "LA";
        array[72] = "LA";
        array[73] = "MA";
        array[74] = "MD";
        array[75] = "ME";
        array[76] = "ME";
        array[77] = "MI";
        array[78] = "MI";
        array[79] = "MI";
        array[80] = "MI";
        array[81] = "MN";
        array[82] = "MN";
        array[83] = "MO";
        array[84] = "MO";
        array[85] = "MO";
        array[86] = "MS";
        array[87] = "MS";
        array[88] = "MT";
        array[89] = "MT";
        array[90] = "MT";
        array[91] = "MT";
        array[92] = "NC";
        array[93] = "NC";
        array[94] = "NC";
        array[95] = "NC";
        array[96] = "ND";
        array[97] = "ND";
        array[98] = "ND";
        array[99] = "NE";
        array[100] = "NE";
        array[101] = "NE";
        array[102] = "NJ";
        array[103] = "NM";
        array[104] = "NM";
        array[105] = "NM";
        array[106] = "NV";
        array[107] = "NV";
        array[108] = "NV";
        array[109] = "NY";
        array[110] = "NY";
        array[111] = "NY";
        array[112] = "NY";
        array[113] = "NY";
        array[114] = "OH";
        array[115] = "OH";
        array[116] = "OH";
        array[117] = "OH";
        array[118] = "OK";
        array[119] = "OK";
        array[120] = "OK";
        array[121] = "OK";
        array[122] = "OR";
        array[123] = "OR";
        array[124] = "OR";
        array[125] = "PA";
        array[126] = "PA";
        array[127] = "PA";
        array[128] = "PR";
        array[129] = "SC";
        array[130] = "SC";
        array[131] = "SC";
        array[132] = "SC";
        array[133] = "SC";
        array[134] = "SD";
        array[135] = "SD";
        array[136] = "SD";
        array[137] = "TN";
        array[138] = "TN";
        array[139] = "TN";
        array[140] = "TN";
        array[141] = "TN";
        array[142] = "TX";
        array[143] = "TX";
        array[144] = "TX";
        array[145] = "TX";
        array[146] = "TX";
        array[147] = "TX";
        array[148] = "TX";
        array[149] = "TX";
        array[150] = "TX";
        array[151] = "TX";
        array[152] = "TX";
        array[153] = "TX";
        array[154] = "TX";
        array[155] = "TX";
        array[156] = "TX";
        array[157] = "TX";
        array[158] = "UT";
        array[159] = "UT";
        array[160] = "VA";
        array[161] = "VA";
        array[162] = "VA";
        array[163] = "VA";
        array[164] = "VA";
        array[165] = "VA";
        array[166] = "VT";
        array[167] = "WA";
        array[168] = "WA";
        array[169] = "WA";
        array[170] = "WI";
        array[171] = "WI";
        array[172] = "WI";
        array[173] = "WV";
        array[174] = "WY";
        array[175] = "WY";
        // No real state shares XX, so passing "XX" as state to findStations selects only index
        // 176.
        array[176] = "XX";

        // Like the other create methods, this one fills a local array and writes no field itself.
        return array;
    }

    // ****************************************************************************
    public String[] createCityNames()
    {
        // ****************************************************************************
        // Function:	String[] = CreateCityNames
        // Purpose:		Build the city name array
        // Returns:		the array
        // ****************************************************************************

        String[] array = new String[stationCount];
        // findStations matches these names as exact, case-sensitive substrings of cityList, so
        // spelling and punctuation such as the abbreviation periods decide whether a station is
        // found.
        array[0] = "Bethel";
        array[1] = "Biorka Is.";
        array[2] = "Fairbanks";
        array[3] = "Kenai";
        array[4] = "King Salmon";
        array[5] = "Middleton Is.";
        array[6] = "Nome";
        array[7] = "Pedro Dome";
        array[8] = "Sitka";
        array[9] = "Birmingham";
        array[10] = "E. Alabama";
        array[11] = "Fort Rucker";
        array[12] = "Mobile";
        array[13] = "Nrn. Alabama";
        array[14] = "Little Rock";
        array[15] = "W. Ark./Ft. Smith";
        array[16] = "Flagstaff";
        // getCityLabel(17) gives "Phoenix [AZ]", and getStatePrefixedLabel(17) gives "[AZ]
        // Phoenix".
        array[17] = "Phoenix";
        array[18] = "Tucson";
        array[19] = "Yuma";
        array[20] = "Beale AFB";
        array[21] = "Edwards AFB";
        array[22] = "Eureka";
        array[23] = "Hanford";
        array[24] = "Los Angeles";
        array[25] = "Sacramento";
        array[26] = "San Diego";
        array[27] = "San Francisco";
        array[28] = "San Joaquin Vly.";
        array[29] = "Santa Ana Mtns";
        array[30] = "Vandenberg AFB";
        array[31] = "Denver/Boulder";
        array[32] = "Grand Junction";
        array[33] = "Pueblo";
        array[34] = "Washington DC";
        array[35] = "Dover AFB";
        array[36] = "Eglin AFB";
        array[37] = "Jacksonville";
        array[38] = "Key West";
        array[39] = "Melbourne";
        array[40] = "Miami";
        array[41] = "NW Florida";
        array[42] = "Tallahassee";
        array[43] = "Tampa Bay Area";
        array[44] = "Atlanta";
        array[45] = "Moody AFB";
        array[46] = "Robins AFB";
        array[47] = "Andersen AFB";
        array[48] = "Kauai";
        array[49] = "Kohala";
        array[50] = "Molokai";
        array[51] = "South Shore";
        array[52] = "Des Moines";
        array[53] = "Quad Cities";
        array[54] = "Boise";
        array[55] = "Pocatello";
        array[56] = "Central IL";
        array[57] = "Chicago";
        array[58] = "Evansville";
        array[59] = "Indianapolis";
        array[60] = "Nrn. Indiana";
        array[61] = "Dodge City";
        array[62] = "Goodland";
        array[63] = "Topeka";
        array[64] = "Wichita";
        array[65] = "Fort Cambell";
        // With otherState "KY", a cityList holding "Jackson/Brandon" also matches this entry,
        // because indexOf finds "Jackson" inside the longer name.
        array[66] = "Jackson";
        array[67] = "Louisville";
        array[68] = "Paducah";
        array[69] = "Fort Polk";
        array[70] = "Lake Charles";
        array[71] = "New Orleans";
        array[72] = "Shreveport";
        array[73] = "Boston";
        array[74] = "Baltimore";
        array[75] = "Caribou";
        // Portland also appears at index 124 under OR. findStations separates the two only through
        // otherState, since cityList is checked only for stations of that state.
        array[76] = "Portland";
        array[77] = "Detroit";
        array[78] = "Gaylord";
        array[79] = "Grand Rapids";
        array[80] = "Marquette";
        array[81] = "Duluth";
        array[82] = "Minneapolis";
        array[83] = "Kansas City";
        array[84] = "Springfield";
        array[85] = "St. Louis";
        array[86] = "Columbus AFB";
        array[87] = "Jackson/Brandon";
        array[88] = "Billings";
        array[89] = "Glasgow";
        array[90] = "Great Falls";
        array[91] = "Missoula";
        array[92] = "Durham";
        array[93] = "Morehead City";
        array[94] = "Raleigh";
        array[95] = "Wilmington";
        array[96] = "Bismarck";
        array[97] = "Grand Forks";
        array[98] = "Minot AFB";
        array[99] = "Hastings";
        array[100] = "North Platte";
        array[101] = "Omaha";
        array[102] = "Mt. Holly";
        array[103] = "Albuquerque";
        array[104] = "Cannon AFB";
        array[105] = "Holloman AFB";
        array[106] = "Elko";
        array[107] = "Las Vegas";
        array[108] = "Reno";
        array[109] = "Albany";
        array[110] = "Binghamton";
        array[111] = "Buffalo";
        array[112] = "Montague";
        array[113] = "New York City";
        array[114] = "Cincinnati";
        array[115] = "Cleveland";
        array[116] = "Dayton";
        // This name repeats index 95 under NC, and Charleston likewise sits at 129 under SC and
        // 173 under WV. Each of these pairs is told apart only by state code.
        array[117] = "Wilmington";
        array[118] = "Frederick";
        array[119] = "Oklahoma City";
        array[120] = "Tulsa";
        array[121] = "Vance AFB";
        array[122] = "Medford";
        array[123] = "Pendleton";
        array[124] = "Portland";
        array[125] = "Philadelphia";
        array[126] = "Pittsburgh";
        array[127] = "State College";
        array[128] = "Puerto Rico/V.I.";
        array[129] = "Charleston";
        array[130] = "Columbia";
        array[131] = "Greenville";
        array[132] = "Spartanburg";
        array[133] = "Greer";
        array[134] = "Aberdeen";
        array[135] = "Rapid City";
        // The lower-case f must appear in cityList as written, because the substring search is
        // case-sensitive.
        array[136] = "Sioux falls";
        array[137] = "Knoxville";
        array[138] = "Memphis";
        array[139] = "Morristown";
        array[140] = "Nashville";
        array[141] = "Tri Cities";
        array[142] = "Amarillo";
        array[143] = "Austin";
        array[144] = "Brownsville";
        array[145] = "Central Texas";
        array[146] = "Corpus Christi";
        array[147] = "Dallas";
        array[148] = "Dyess AFB";
        array[149] = "El Paso";
        array[150] = "Fort Worth";
        array[151] = "Galveston";
        array[152] = "Houston";
        array[153] = "Laughlin AFB";
        array[154] = "Lubbock";
        array[155] = "Midland/Odessa";
        array[156] = "San Angelo";
        array[157] = "San Antonio";
        array[158] = "Cedar City";
        array[159] = "Salt Lake City";
        array[160] = "Blacksburg";
        array[161] = "Norfolk";
        array[162] = "Richmond";
        array[163] = "Roanoke";
        array[164] = "Sterling";
        array[165] = "Wakefield";
        array[166] = "Burlington";
        array[167] = "Seattle";
        array[168] = "Spokane";
        array[169] = "Tacoma";
        array[170] = "Green Bay";
        array[171] = "La Crosse";
        array[172] = "Milwaukee";
        array[173] = "Charleston";
        array[174] = "Cheyenne";
        array[175] = "Riverton";
        // getCityLabel(176) gives "...all radars [XX]", and getStatePrefixedLabel(176) gives "[XX]
        // ...all radars".
        array[176] = "...all radars";

        // The constructor stores this array as cityNames. The three name getters index into it
        // directly, so an index outside 0 to 176 throws ArrayIndexOutOfBoundsException.
        return array;
    }

}
