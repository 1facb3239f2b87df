package net.bradavo.show;

import java.util.Comparator;

import net.bradavo.show.model.AppInfo;

final class OfferComparator implements Comparator {
  final OfferParser parser;

  OfferComparator(final OfferParser parser) {
    this.parser = parser;
  }

  @Override
  public final int compare(final Object arg0, final Object arg1) {
    AppInfo appInfo0 = (AppInfo) arg0;
    AppInfo appInfo1 = (AppInfo) arg1;

    // Higher priority sorts first
    if (appInfo0.priority < appInfo1.priority) {
      return 1;
    } else if (appInfo0.priority > appInfo1.priority) {
      return -1;
    } else {
      return 0;
    }
  }
}
