/*
 * Holds the custom C2D_MESSAGE permission name for this application id.
 */
package in.renroto.eventapps;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "in.renroto.eventapps.bouncerscc.permission.C2D_MESSAGE";
  }
}
