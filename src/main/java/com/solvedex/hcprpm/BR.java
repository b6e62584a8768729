package com.solvedex.hcprpm;

/** Data binding variable ids, as DataBinderMapperImpl.InnerBrLookup names them. */
public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;

  public static final int model = 2;
}
