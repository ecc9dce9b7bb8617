/*
 * Declares the read-only view of the app info message, with a getter for each of its six values
 * and a has method per field reporting whether it was set; MCSProto$Transfer$AppInfoEntity
 * implements it.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface MCSProto$Transfer$AppInfoEntityOrBuilder extends MessageLiteOrBuilder
{
  public abstract String getAppPkgName();

  public abstract int getAppVersionCode();

  public abstract String getAppVersionName();

  public abstract boolean getHasActivated();

  public abstract boolean getIsHostApp();

  public abstract int getSdkVersion();

  public abstract boolean hasAppPkgName();

  public abstract boolean hasAppVersionCode();

  public abstract boolean hasAppVersionName();

  public abstract boolean hasHasActivated();

  public abstract boolean hasIsHostApp();

  public abstract boolean hasSdkVersion();
}
