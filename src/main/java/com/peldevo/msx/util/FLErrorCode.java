/*
 * Exact-string lookup tables for URLs. indexOf tells whether a URL is in the code list. indexItme
 * finds a URL in value and remembers the matching key entry, which getValue then returns. The
 * tables and the remembered entry belong to each instance, so call indexItme before getValue on
 * the same object and check its result first.
 */
package com.peldevo.msx.util;

public class FLErrorCode {
	/**
	 * Holds the key entry from the last successful indexItme; it stays null until one succeeds and
	 * is left unchanged by a miss, so after a miss getValue still returns the earlier match.
	 */
	private String values;
	
	/**
	 * Searched by indexOf with equals, so a match must be character for character; a trailing
	 * slash or different case misses.
	 */
	String[] code = new String[]{"http://q.codes.example/1012",
			"http://q.codes.example/1013",
			"http://q.codes.example/1014",
			"http://q.codes.example/1015",
			"http://q.codes.example/1016",
			"http://q.codes.example/1017",
			"http://q.codes.example/1018",
			"http://q.codes.example/1019",
			"http://q.codes.example/1020",
			"http://q.codes.example/1021",
			"http://q.codes.example/1022",
			"http://q.codes.example/1023",
			"http://q.codes.example/1024",
			"http://q.codes.example/10014",
			"http://q.codes.example/10015",
			"http://q.codes.example/10016",
			"http://q.codes.example/10017",
			"http://q.codes.example/10018",
			"http://q.codes.example/10019",
			"http://q.codes.example/10020",
			"http://q.codes.example/10021",
			"http://q.codes.example/10022",
			"http://q.codes.example/10023",
			"http://q.codes.example/10024",
			"http://q.codes.example/10025",
			"http://q.codes.example/10026",
			"http://q.codes.example/10027",
			"http://q.codes.example/10028",
			"http://q.codes.example/10029",
			"http://q.codes.example/10030",
			"http://q.codes.example/10031",
			"http://q.codes.example/10032",
			"http://q.codes.example/10033",
			"http://q.codes.example/10034",
			"http://q.codes.example/10035",
			"http://q.codes.example/10036",
			"http://q.codes.example/10037",
			"http://q.codes.example/10038",
			"http://q.codes.example/10039",
			"http://q.codes.example/10040",
			"http://q.codes.example/10041",
			"http://q.codes.example/10042",
			"http://q.codes.example/10043",
			"http://q.codes.example/10044",
			"http://q.codes.example/10045",
			"http://q.codes.example/10046",
			"http://q.codes.example/10047",
			"http://q.codes.example/10048",
			"http://q.codes.example/10049",
			"http://q.codes.example/10050",
			"http://q.codes.example/10051",
			"http://q.codes.example/10052",
			"http://q.codes.example/XXJF1030",
			"http://q.codes.example/XXJF1031",
			"http://q.codes.example/XXJF1032", 
			"http://q.codes.example/XXJF1033", 
			"http://q.codes.example/XXJF1034",
			"http://q.codes.example/XXJF1035", 
			"http://q.codes.example/XXJF1036", 
			"http://q.codes.example/XXJF1037",
			"http://q.codes.example/XXJF1038", 
			"http://q.codes.example/XXJF1039", 
			"http://q.codes.example/XXJF1040",
			"http://q.codes.example/XXJF1041", 
			"http://q.codes.example/XXJF1042", 
			"http://q.codes.example/XXJF1043", 
			"http://q.codes.example/XXJF1044", 
			"http://q.codes.example/XXJF1045",
			"http://q.codes.example/XXJF1046", 
			"http://q.codes.example/XXJF1047", 
			"http://q.codes.example/XXJF1048",
			"http://q.codes.example/XXJF1049", 
			"http://q.codes.example/XXJF1050", 
			"http://q.codes.example/XXJF1051",
			"http://q.codes.example/XXJF1052", 
			"http://q.codes.example/XXJF1053", 
			"http://q.codes.example/XXJF1054", 
			"http://q.codes.example/XXJF1055", 
			"http://q.codes.example/XXJF1056",
			"http://q.codes.example/XXJF1057", 
			"http://q.codes.example/XXJF1058", 
			"http://q.codes.example/XXJF1059",
			"http://q.codes.example/XXJF1060",
			"http://q.codes.example/XXJF1061",
			"http://q.codes.example/XXJF1062",
			"http://q.codes.example/XXJF1063",
			"http://q.codes.example/XXJF1064",
			"http://q.codes.example/XXJF1065"};
	String[] key = new String[]{"http://v.media.example?k=MTAwMA==XXJF1000",
			"http://v.media.example?k=MTAwMQ==XXJF1001",
			"http://v.media.example?k=MTAwMg==XXJF1002",
			"http://v.media.example?k=MTAwMw==XXJF1003",
			"http://v.media.example?k=MTAwNQ==XXJF1005",
			"http://v.media.example?k=MTAwNg==XXJF1006",
			"http://v.media.example?k=MTAwOA==XXJF1008",
			"http://v.media.example?k=MTAwOQ==XXJF1009",
			"http://v.media.example?k=MTAxMA==XXJF1010",
			"http://v.media.example?k=MTAxMQ==XXJF1011",
			"http://v.media.example?k=MTAxMg==XXJF1012",
			"http://v.media.example?k=MTAxMw==XXJF1013",
			"http://v.media.example?k=MTAxNA==XXJF1014",
			"http://v.media.example?k=MTAxNg==XXJF1016",
			"http://v.media.example?k=MTAxNw==XXJF1017",
			"http://v.media.example?k=MTAyNA==XXJF1024",
			"http://v.media.example?k=MTAyMQ==XXJF1021",
			"http://v.media.example?k=MTAyNQ==XXJF1025"
	};
	/**
	 * Must have the same length as key (18 each), since indexItme reads key[i] for any index that
	 * matches here.
	 */
	String[] value = new String[]{"http://v.media.example?k=MTAwMA==",
			"http://v.media.example?k=MTAwMQ==",
			"http://v.media.example?k=MTAwMg==",
			"http://v.media.example?k=MTAwMw==",
			"http://v.media.example?k=MTAwNQ==",
			"http://v.media.example?k=MTAwNg==",
			"http://v.media.example?k=MTAwOA==",
			"http://v.media.example?k=MTAwOQ==",
			"http://v.media.example?k=MTAxMA==",
			"http://v.media.example?k=MTAxMQ==",
			"http://v.media.example?k=MTAxMg==",
			"http://v.media.example?k=MTAxMw==",
			"http://v.media.example?k=MTAxNA==",
			"http://v.media.example?k=MTAxNg==",
			"http://v.media.example?k=MTAxNw==",
			"http://v.media.example?k=MTAyNA==",
			"http://v.media.example?k=MTAyMQ==",
			"http://v.media.example?k=MTAyNQ=="
	};
/**
 * Scans value from the start and stops at the first equal entry; a null argument never matches,
 * because equals is called on the array entry.
 */
public boolean indexItme(String vdeo){
	for(int i = 0 ;i<value.length;i++){
		if(value[i].equals(vdeo)){
			values = key[i];
			return true;
		}
	}
	return false;
}
/**
 * Returns the remembered key entry, or null if indexItme has not yet matched on this instance.
 */
public String getValue(){
	return values;
}
/**
 * Returns whether the URL is present, not its position; it uses the same linear, case-sensitive,
 * null-tolerant scan as indexItme, but changes no state.
 */
public boolean indexOf(String erweima){
	for(int i = 0 ;i<code.length;i++){
		if(code[i].equals(erweima)){
			return true;
		}
	}
	return false;
}
}
