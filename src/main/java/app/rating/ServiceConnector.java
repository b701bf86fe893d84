/*
 * Abstract type joining the api connection callbacks with Android's ServiceConnection, adding no
 * members.
 */
package app.rating;

import android.content.ServiceConnection;

public abstract class ServiceConnector implements
  api.ConnectionCallbacks,
  ServiceConnection {
}
