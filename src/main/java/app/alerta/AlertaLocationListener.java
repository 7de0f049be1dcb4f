package app.alerta;

/**
 * Marks the alert dialog for AlertaEditarHost, which keeps it registered while it is attached.
 */
public interface AlertaLocationListener {
}
