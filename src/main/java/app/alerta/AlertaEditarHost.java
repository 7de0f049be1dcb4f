package app.alerta;

/**
 * Implemented by the hosting activity to register AlertaLocationListener instances
 */
public interface AlertaEditarHost {
	/**
	 * Called from onDetach when the fragment no longer wants location callbacks.
	 */
	void unregisterListener(AlertaLocationListener listener);
	/**
	 * Called when the fragment attaches.
	 */
	void registerListener(AlertaLocationListener listener);

}
