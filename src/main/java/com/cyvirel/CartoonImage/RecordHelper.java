/*
 * Keeps saved figure records as JSON objects in an in-memory list, mirrored as JSON strings in a
 * string set stored under "stringset" in the "records" preferences. init() must run first, since
 * it creates the editor that every add and edit writes through. On first run it seeds five records
 * holding only ids -1 to -5 and stores version 1; later runs parse the stored set back into the
 * list. Records carry id, type, one or two person tags and a count of 1 or 2; edits replace the
 * list entry and the matching set strings, and getList sorts by absolute id.
 */
package com.cyvirel.CartoonImage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordHelper {
	/**
	 * Filled by init and changed by the add and edit methods; getList hands out this same
	 * instance.
	 */
	public List<JSONObject> listJSON = new ArrayList<JSONObject>();
	private Context mContext = null;
	SharedPreferences preferences;
	SharedPreferences.Editor  editor;
	/**
	 * Replaced by a fresh copy before each change, so the editor always receives a different set
	 * instance from the one stored before.
	 */
	public Set<String> setString = new HashSet<String>();
	
	RecordHelper(Context c)
	{
		mContext = c;
		
	}
	
	/**
	 * Acts only when Id is 0; it first calls editRecord1 with id 0, then, whichever value that
	 * returns, appends the same new single record and commits it.
	 */
	int addRecord1(int Id, int type, JSONObject personTagA) {
		
		if (Id == 0) {
			if (editRecord1(Id, type, personTagA) != 1) {
				
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject();
					// The stored id is the type value, not Id; for example type 3 produces a
					// record with id 3.
					jsonObject.put("id", type);
					jsonObject.put("type", type);
					jsonObject.put("personTagA", personTagA);
					jsonObject.put("count", 1);
					listJSON.add(jsonObject);
					setString = new HashSet<String>(setString);

					setString.add(jsonObject.toString());
					editor.putStringSet("stringset", setString);
					editor.commit();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			} else {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject();
					jsonObject.put("id", type);
					jsonObject.put("type", type);
					jsonObject.put("personTagA", personTagA);
					jsonObject.put("count", 1);
					listJSON.add(jsonObject);
					setString = new HashSet<String>(setString);

					setString.add(jsonObject.toString());
					editor.putStringSet("stringset", setString);
					
					editor.commit();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}
		// Returns -1 on every path.
		return -1;
	}
	int addRecord2(int Id, int type, JSONObject personTagA, JSONObject personTagB) {
		
		if (Id == 0) {
			if (editRecord2(Id, type, personTagA, personTagB) != 1) {
				
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject();
					jsonObject.put("id", type);
					jsonObject.put("type", type);
					jsonObject.put("personTagA", personTagA);
					jsonObject.put("personTagB", personTagB);
					jsonObject.put("count", 2);
					listJSON.add(jsonObject);
					setString = new HashSet<String>(setString);

					setString.add(jsonObject.toString());
					editor.putStringSet("stringset", setString);
					editor.commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			} else {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject();
					jsonObject.put("id", type);
					jsonObject.put("type", type);
					jsonObject.put("personTagA", personTagA);
					jsonObject.put("personTagB", personTagB);
					jsonObject.put("count", 2);
					listJSON.add(jsonObject);
					setString = new HashSet<String>(setString);

					setString.add(jsonObject.toString());
					editor.putStringSet("stringset", setString);	
					editor.commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}
		return -1;
	}
	/**
	 * Replaces every list entry whose id is Id or -Id with a new single record carrying the
	 * positive-or-given Id, then swaps the matching strings in the set and commits. Returns 0 when
	 * a record lacks an integer id or a stored string fails to parse, and 1 otherwise, including
	 * when nothing matched.
	 */
	int editRecord1(int Id, int type, JSONObject personTagA) {
		
		for (int i = 0; i < listJSON.size(); i++) {
			try {
				JSONObject json = listJSON.get(i);
				
				// Matching -Id lets an edit fill a seeded slot: Id 3 replaces the record with id
				// -3, and the new id 3 keeps the same position under getList's absolute-value
				// sort.
				if (json.getInt("id") == Id || json.getInt("id") == -Id) {
					
					JSONObject Newjson = new JSONObject();
					
					Newjson.put("id", Id);
					Newjson.put("type", type);
					Newjson.put("personTagA", personTagA);
					Newjson.put("count", 1);
					listJSON.set(i, Newjson);
					
					// Each matching string is removed through the iterator, then the new record's
					// string is added and committed.
					Iterator<String> i1 = setString.iterator();
					while (i1.hasNext()) {
						try {
							JSONObject record = new JSONObject(i1.next());
							if (record.getInt("id") == Id || record.getInt("id") == -Id) {
								i1.remove();
								setString = new HashSet<String>(setString);

								setString.add(Newjson.toString());
								editor.putStringSet("stringset", setString);
								editor.commit();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return 0;
						}
					}
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				
				return 0;
			}
		}
		// Same replacement for two-person records, storing personTagB and a count of 2.
		return 1;
		
	}
		
	int editRecord2(int Id, int type, JSONObject personTagA, JSONObject personTagB) {

		for (int i = 0; i < listJSON.size(); i++) {
			try {
				JSONObject json = listJSON.get(i);
				if (json.getInt("id") == Id || json.getInt("id") == -Id) {
					JSONObject Newjson = new JSONObject();
					
					Newjson.put("id", Id);
					Newjson.put("type", type);
					Newjson.put("personTagA", personTagA);
					Newjson.put("personTagB", personTagB);
					Newjson.put("count", 2);
					listJSON.set(i, Newjson);
					Iterator<String> i1 = setString.iterator();
					while (i1.hasNext()) {
						try {
							JSONObject record = new JSONObject(i1.next());
							if (record.getInt("id") == Id || record.getInt("id") == -Id) {
								i1.remove();
								setString = new HashSet<String>(setString);

								setString.add(Newjson.toString());
								editor.putStringSet("stringset", setString);
								editor.commit();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return 0;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				
				return 0;
			}
		}
		return 1;

	}

	/**
	 * Exact id match only (no -id); the last matching entry wins, an empty object is returned when
	 * none matches, and null when any entry lacks an integer id.
	 */
	JSONObject getJSONObjectById(int id) {
		JSONObject json = new JSONObject();
		
		for (int i = 0; i < listJSON.size(); i++) {
			try {
				JSONObject item = listJSON.get(i);
				int idOfjson = item.getInt("id");
				if (idOfjson == id) {
					json = item;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

			
		}
		return json;
	}

	/**
	 * If either record lacks an integer id, compare returns 1.
	 */
	public class ComparatorUser implements Comparator {

		@Override
		public int compare(Object arg0, Object arg1) {
			// Orders records by the absolute value of their id

			JSONObject json0 = (JSONObject) arg0;
			JSONObject json1 = (JSONObject) arg1;
			try {
				int p0 = json0.getInt("id");
				int p1 = json1.getInt("id");
				// Ids -2 and 1 become 2 and 1, so the record with id 1 sorts first.
				p0 = (p0<0)?-p0:p0;
				p1 = (p1<0)?-p1:p1;
				if (p0<p1) {
					
					return -1;
				} else if (p0 == p1) {
					return 0;
				} else {
					return 1;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return 1;
		}
		
	}
	
	/**
	 * Sorts the shared list in place and returns it, so callers see and change the same list the
	 * helper edits.
	 */
	public List<JSONObject> getList() {
		
		ComparatorUser users = new ComparatorUser();
		Collections.sort(listJSON, users);
		return listJSON;
	}

	/**
	 * Clears the list, opens preferences and creates the editor; the seeded set is kept in
	 * setString so later edits build on it.
	 */
	public void init() {
		listJSON.clear();
		preferences = mContext.getSharedPreferences("records", mContext.MODE_PRIVATE);
		editor = preferences.edit();
		int nVersion = preferences.getInt("version", 0);
		// Version 0 means nothing was stored yet; after seeding, the version-1 branch is skipped
		// in this call because nVersion is still 0.
		if (nVersion == 0) {
			for (int i =1; i<=5; i++) {
				try {
					JSONObject jsonObj = new JSONObject();
					// Negative ids mark empty slots 1 to 5.
					jsonObj.put("id", -i);
					listJSON.add(jsonObj);
				
					setString.add(jsonObj.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			editor.putStringSet("stringset", setString);
			editor.putInt("version", 1);
			editor.commit();
		}
		// Strings that fail to parse are skipped, so the list can hold fewer records than the set.
		if (nVersion == 1) {
			
			// If the key is absent, the current in-memory set is kept. A copy is taken, since the set
			// returned by getStringSet must not be modified in place.
			setString =	new HashSet<String>(preferences.getStringSet("stringset",setString));
			Iterator<String> i1 = setString.iterator();
			while (i1.hasNext()) {
				try {
					JSONObject record = new JSONObject(i1.next());
					listJSON.add(record);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return;
		}
	}
}
