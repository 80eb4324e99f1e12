/*
 * Builds three static lookup tables of integer codes once, when the class loads. profileAlternates
 * and profileTransitions map an integer key to a set of integers. levelsByMime maps a video MIME
 * type to an inner table keyed by r_2 constants. The shown code never reads the tables; a
 * HashMap.get for a key with no entry yields null.
 */
package app.media;

import android.media.MediaFormat;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import z.r_2;

public abstract class CodecProfiles {

	/**
	 * Keys 8 and 10 map to sets holding only themselves, and key 0 maps to {8, 10}; no other key
	 * has an entry.
	 */
	public static final HashMap<Integer, HashSet<Integer>> profileAlternates = new HashMap<>();
	/**
	 * Key 0 maps to {0,1,2,3,4} and key 2 to {1,2,3,4}. Keys 1, 3, 4, 5 and 6 each map to one
	 * value: 0, 1, 2, 3 and 4 in that order.
	 */
	public static final HashMap<Integer, HashSet<Integer>> profileTransitions = new HashMap<>();
	public static final HashMap<String, HashMap<r_2, Integer>> levelsByMime;

	static {
		HashMap<Integer, Integer> minLevels = new HashMap<>();
		levelsByMime = new HashMap<>();
		Integer iProfile0 = Integer.valueOf(0);
		Integer iProfile1 = Integer.valueOf(1);
		Integer iProfile2 = Integer.valueOf(2);
		Integer iProfile3 = Integer.valueOf(3);
		Integer iProfile4 = Integer.valueOf(4);
		Integer iProfile8 = Integer.valueOf(8);
		Integer iProfile10 = Integer.valueOf(10);
		profileAlternates.put(iProfile8, new HashSet<>(Collections.singletonList(iProfile8)));
		profileAlternates.put(iProfile10, new HashSet<>(Collections.singletonList(iProfile10)));
		profileAlternates.put(iProfile0, new HashSet<>(Arrays.asList(iProfile8, iProfile10)));
		profileTransitions.put(iProfile0, new HashSet<>(Arrays.asList(iProfile0, iProfile1, iProfile2, iProfile3, iProfile4)));
		profileTransitions.put(iProfile1, new HashSet<>(Collections.singletonList(iProfile0)));
		profileTransitions.put(iProfile2, new HashSet<>(Arrays.asList(iProfile1, iProfile2, iProfile3, iProfile4)));
		Integer iProfile5 = Integer.valueOf(5);
		profileTransitions.put(iProfile3, new HashSet<>(Collections.singletonList(iProfile1)));
		Integer iProfile6 = Integer.valueOf(6);
		profileTransitions.put(iProfile4, new HashSet<>(Collections.singletonList(iProfile2)));
		profileTransitions.put(iProfile5, new HashSet<>(Collections.singletonList(iProfile3)));
		profileTransitions.put(iProfile6, new HashSet<>(Collections.singletonList(iProfile4)));
		minLevels.put(iProfile0, iProfile1);
		minLevels.put(iProfile1, iProfile3);
		minLevels.put(iProfile2, iProfile4);
		minLevels.put(iProfile3, iProfile5);
		minLevels.put(iProfile4, iProfile6);
		// The HEVC and AV1 tables get the same four pairs: r_2.d to 1, r_2.e to 2, r_2.f to 4096
		// and r_2.g to 8192.
		HashMap<r_2, Integer> hevcLevels = new HashMap<>();
		r_2 sdr = r_2.d;
		hevcLevels.put(sdr, iProfile1);
		r_2 hlg = r_2.e;
		hevcLevels.put(hlg, iProfile2);
		r_2 hdr10 = r_2.f;
		Integer iProfile4096 = Integer.valueOf(4096);
		hevcLevels.put(hdr10, iProfile4096);
		r_2 hdr10Plus = r_2.g;
		Integer iProfile8192 = Integer.valueOf(8192);
		hevcLevels.put(hdr10Plus, iProfile8192);
		HashMap<r_2, Integer> av1Levels = new HashMap<>();
		av1Levels.put(sdr, iProfile1);
		av1Levels.put(hlg, iProfile2);
		av1Levels.put(hdr10, iProfile4096);
		av1Levels.put(hdr10Plus, iProfile8192);
		// VP9 differs from those two only for r_2.e (4) and r_2.g (16384).
		HashMap<r_2, Integer> vp9Levels = new HashMap<>();
		vp9Levels.put(sdr, iProfile1);
		vp9Levels.put(hlg, iProfile4);
		vp9Levels.put(hdr10, iProfile4096);
		vp9Levels.put(hdr10Plus, 16384);
		// This table holds only r_2.h and r_2.i, and the other three tables hold neither, so
		// looking up a key in the wrong table returns null.
		HashMap<r_2, Integer> dvLevels = new HashMap<>();
		r_2 dolbyVision10Bit = r_2.h;
		dvLevels.put(dolbyVision10Bit, 256);
		r_2 dolbyVision8Bit = r_2.i;
		dvLevels.put(dolbyVision8Bit, 512);
		levelsByMime.put("video/hevc", hevcLevels);
		levelsByMime.put("video/av01", av1Levels);
		levelsByMime.put("video/x-vnd.on2.vp9", vp9Levels);
		// Keys are matched with String equality, which is case-sensitive, so callers must pass the
		// exact MIME text, e.g. "video/hevc".
		levelsByMime.put(MediaFormat.MIMETYPE_VIDEO_DOLBY_VISION, dvLevels);
	}
}
