/*
 * Gives each bindable property name a fixed int id, counting up from 0 in alphabetical order, so
 * code can refer to properties by number. Names that differ only in letter case, such as
 * clickListener and clicklistener or viewModel and viewmodel, are separate entries with their own
 * ids.
 */
package net.torlalin.workometer_blue;

public class BR {
  /**
   * _all takes 0, ahead of every named property.
   */
  public static final int _all = 0;

  public static final int category = 1;

  public static final int categoryScroll = 2;

  public static final int checkinStatus = 3;

  public static final int clickListener = 4;

  public static final int clicklistener = 5;

  public static final int favoriteStatus = 6;

  public static final int hasActiveSession = 7;

  public static final int location = 8;

  public static final int locationScroll = 9;

  public static final int locationStatus = 10;

  public static final int now = 11;

  public static final int resource = 12;

  public static final int resourceLoading = 13;

  public static final int session = 14;

  public static final int sessionStatus = 15;

  public static final int status = 16;

  public static final int viewModel = 17;

  public static final int viewmodel = 18;

  public static final int visit = 19;

  public static final int workplace = 20;

  public static final int workplaceButton = 21;

  public static final int workplaceHeader = 22;

  public static final int workplaceScroll = 23;

  public static final int workspace = 24;

  public static final int workspaceScroll = 25;
}
