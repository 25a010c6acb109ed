/*
 * Holds three groups of int constants in nested holder classes, none of which can be instantiated.
 * The arrays and indices in c_2 are tied to a_2: c_2.a lists a_2's twenty-six values in the same
 * order, and c_2's scalar constants are positions in that array. Any edit to a_2 must be mirrored
 * in c_2.a, and the index constants must be kept in step, or lookups by index will return the
 * wrong value.
 */
package com.google.android.gms.maps;

public final class k_2 {
	private k_2() {}
	
	/**
	 * Twenty-six constants a through z; their values reappear, in this order, as the elements of
	 * c_2.a.
	 */
	public static final class a_2 {
      public static final int a = 2130968629;
      public static final int b = 2130968648;
      public static final int c = 2130968719;
      public static final int d = 2130968720;
      public static final int e = 2130968721;
      public static final int f = 2130968722;
      public static final int g = 2130968723;
      public static final int h = 2130968724;
      public static final int i = 2130968725;
      public static final int j = 2130969202;
      public static final int k = 2130969203;
      public static final int l = 2130969204;
      public static final int m = 2130969205;
      public static final int n = 2130969319;
      public static final int o = 2130969324;
      public static final int p = 2130969325;
      public static final int q = 2130969845;
      public static final int r = 2130969846;
      public static final int s = 2130969847;
      public static final int t = 2130969848;
      public static final int u = 2130969849;
      public static final int v = 2130969850;
      public static final int w = 2130969851;
      public static final int x = 2130969852;
      public static final int y = 2130969860;
      public static final int z = 2130969894;
		
		private a_2() {
			
		}
	}
	
	/**
	 * Five standalone constants with no counterpart in the other two groups.
	 */
	public static final class b_2 {
      public static final int a = 2131362837;
      public static final int b = 2131363054;
      public static final int c = 2131363055;
      public static final int d = 2131363496;
      public static final int e = 2131363574;

			private b_2() {}
	}
	
	/**
	 * Each scalar constant here is an index into a, covering 0 through 25 with no gaps.
	 */
	public static final class c_2 {
      /**
       * A is the last index, so c_2.a[A] is 2130969894, the same value as a_2.z.
       */
      public static final int A = 25;
      /**
       * Indexing starts at b, not a, because a names the array: c_2.a[b] is c_2.a[0], which is
       * 2130968629, equal to a_2.a.
       */
      public static final int b = 0;
      public static final int c = 1;
      public static final int d = 2;
      public static final int e = 3;
      public static final int f = 4;
      public static final int g = 5;
      public static final int h = 6;
      public static final int i = 7;
      public static final int j = 8;
      public static final int k = 9;
      public static final int l = 10;
      public static final int m = 11;
      public static final int n = 12;
      public static final int o = 13;
      public static final int p = 14;
      public static final int q = 15;
      public static final int r = 16;
      public static final int s = 17;
      public static final int t = 18;
      public static final int u = 19;
      public static final int v = 20;
      public static final int w = 21;
      public static final int x = 22;
      public static final int y = 23;
      public static final int z = 24;
    	/**
    	 * Element n equals the nth constant of a_2, so its length of 26 must match that constant
    	 * count and the top index A.
    	 */
    	public static final int[] a = new int[]{
    	          2130968629,
    	          2130968648,
    	          2130968719,
    	          2130968720,
    	          2130968721,
    	          2130968722,
    	          2130968723,
    	          2130968724,
    	          2130968725,
    	          2130969202,
    	          2130969203,
    	          2130969204,
    	          2130969205,
    	          2130969319,
    	          2130969324,
    	          2130969325,
    	          2130969845,
    	          2130969846,
    	          2130969847,
    	          2130969848,
    	          2130969849,
    	          2130969850,
    	          2130969851,
    	          2130969852,
    	          2130969860,
    	          2130969894
    	       };

		private c_2() {}
	}
}
