/*
 * Exposes a SQLite database to other app components through content URIs, where each URI is
 * matched to an integer code that picks a table and, for the "/#" forms, a single row by _id.
 * Every operation takes its database from one helper built in onCreate, so onCreate must run
 * before any query or write. The write methods run against the writable database and then notify
 * observers registered on the request URI, so cursors and loaders watching it can reload. Queries
 * build the table and row filter with SQLiteQueryBuilder and pass the caller's projection,
 * selection and sort order through unchanged.
 */
package com.caltavia.net_empregos.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.caltavia.net_empregos.util.ErrorLogger;

import database.DatabaseHelper;

public class NetEmpregosContentProvider extends ContentProvider {

	/**
	 * Maps URIs to codes 100–113. Each even code is a whole-table path, and the next odd code is
	 * the same path with a numeric row id, since UriMatcher's "#" matches digits only. Unmatched
	 * URIs give NO_MATCH, which every switch below sends to its default case.
	 */
	private static final UriMatcher uriMatcher;

	/**
	 * Public URIs that callers use for each table. Their authority must equal the one registered
	 * with the matcher, or match returns NO_MATCH. The path "alertas_resultado" is served from the
	 * table "alertas_resultados".
	 */
	public static final Uri alertasResultadoUri = Uri.parse("content://com.caltavia.net_empregos.db.NetEmpregosContentProvider/alertas_resultado");
	public static final Uri alertasUri = Uri.parse("content://com.caltavia.net_empregos.db.NetEmpregosContentProvider/alertas");
	public static final Uri anunciosUri = Uri.parse("content://com.caltavia.net_empregos.db.NetEmpregosContentProvider/anuncios");
	public static final Uri modelosRespostaUri = Uri.parse("content://com.caltavia.net_empregos.db.NetEmpregosContentProvider/modelos_resposta");
	public static final Uri recentesUri = Uri.parse("content://com.caltavia.net_empregos.db.NetEmpregosContentProvider/recentes");
	public static final Uri alertasCorrespUri = Uri.parse("content://com.caltavia.net_empregos.db.NetEmpregosContentProvider/alertas_corresp");

	/**
	 * Assigned in onCreate and read by every other method, so none of them may run before
	 * onCreate.
	 */
	private DatabaseHelper dbHelper;

	static
	{
		Uri.parse("content://com.caltavia.net_empregos.db.NetEmpregosContentProvider/zonas_formacao");

		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		
		uriMatcher.addURI("com.caltavia.net_empregos.db.NetEmpregosContentProvider",
		                  "alertas_resultado", 100);
		uriMatcher.addURI("com.caltavia.net_empregos.db.NetEmpregosContentProvider",
		                  "alertas_resultado/#", 101);
		uriMatcher.addURI("com.caltavia.net_empregos.db.NetEmpregosContentProvider",
                "alertas", 102);
		uriMatcher.addURI("com.caltavia.net_empregos.db.NetEmpregosContentProvider",
                "alertas/#", 103);
		uriMatcher.addURI("com.caltavia.net_empregos.db.NetEmpregosContentProvider",
                "anuncios", 104);
		uriMatcher.addURI("com.caltavia.net_empregos.db.NetEmpregosContentProvider",
                "anuncios/#", 105);
		uriMatcher.addURI("com.caltavia.net_empregos.db.NetEmpregosContentProvider",
				"modelos_resposta", 106);
		uriMatcher.addURI("com.caltavia.net_empregos.db.NetEmpregosContentProvider",
		        "modelos_resposta/#", 107);
		uriMatcher.addURI("com.caltavia.net_empregos.db.NetEmpregosContentProvider",
				"recentes", 108);
		uriMatcher.addURI("com.caltavia.net_empregos.db.NetEmpregosContentProvider",
		        "recentes/#", 109);
		uriMatcher.addURI("com.caltavia.net_empregos.db.NetEmpregosContentProvider",
        "alertas_corresp", 110);
		uriMatcher.addURI("com.caltavia.net_empregos.db.NetEmpregosContentProvider",
				"alertas_corresp/#", 111);
		uriMatcher.addURI("com.caltavia.net_empregos.db.NetEmpregosContentProvider",
		        "zonas_formacao", 112);
		uriMatcher.addURI("com.caltavia.net_empregos.db.NetEmpregosContentProvider",
				"zonas_formacao/#", 113);
	}
	
	
	/**
	 * Only the whole-table URIs for alertas_resultado (code 100) and alertas_corresp (code 110)
	 * insert here in one transaction. The return value counts the rows whose insert produced an
	 * id, so 5 values with one failed constraint return 4.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		
		int numInserted = 0;
		SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
		
		switch (uriMatcher.match(uri))
		{
			case 100:

				// One transaction commits all rows together instead of once per insert, and
				// observers get a single notification for the whole batch.
				sqlDB.beginTransaction();

				try {
					for (ContentValues cv : values)
					{
						long newID = sqlDB.insert("alertas_resultados", null, cv);
						// SQLiteDatabase.insert returns -1 on failure instead of throwing, so a
						// bad row is skipped and not counted while the rest still commit.
						if (newID != -1)
							numInserted++;
					}
					// This is reached only if the loop finishes. If an exception jumps to catch,
					// endTransaction rolls back every row inserted in this call.
					sqlDB.setTransactionSuccessful();
				}
				catch (Exception e)
				{
					ErrorLogger.logError("NetEmpregosContentProvider", e);
				}
				finally
				{
					sqlDB.endTransaction();
				}
				// Sent after endTransaction, so observers that re-query see the committed state.
				getContext().getContentResolver().notifyChange(uri, null);

				break;
			case 110:

				sqlDB.beginTransaction();

				try {
					for (ContentValues cv : values)
					{
						long newID = sqlDB.insert("alertas_corresp", null, cv);
						if (newID != -1)
							numInserted++;
					}
					sqlDB.setTransactionSuccessful();
				}
				catch (Exception e)
				{
					ErrorLogger.logError("NetEmpregosContentProvider", e);
				}
				finally
				{
					sqlDB.endTransaction();
				}
				getContext().getContentResolver().notifyChange(uri, null);

				break;
			default:
				// Other codes, including unmatched URIs, go to ContentProvider's default, which
				// calls insert once per value. Insert then throws for any code it does not list.
				return super.bulkInsert(uri, values);
		}
		
		return numInserted;
	}

	/**
	 * Whole-table codes pass the caller's selection straight to SQLiteDatabase.delete, so a null
	 * selection removes every row. Row codes limit the delete to the id in the URI and AND any
	 * caller selection onto it.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		
		int uriType = uriMatcher.match(uri);
		
		SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
		
		int rowsDeleted = 0;

		switch (uriType)
		{
			case 100:
			    rowsDeleted = sqlDB.delete("alertas_resultados", selection, selectionArgs);
			    break;
			
			case 101:
			
				// For "alertas_resultado/42" the last segment is "42", so the clause becomes
				// "_id=42", or "_id=42 and " followed by the caller's selection.
				String id = uri.getLastPathSegment();
				
				// With no selection the clause has no placeholders, so null is passed in place of
				// selectionArgs.
				if (TextUtils.isEmpty(selection))
					rowsDeleted = sqlDB.delete("alertas_resultados", "_id=" + id, null);
				else
					rowsDeleted = sqlDB.delete("alertas_resultados", "_id=" + id + " and " + selection, selectionArgs);
			
				break;
			case 102:
				rowsDeleted = sqlDB.delete("alertas", selection, selectionArgs);
				break;
			case 103:
				String alerta = uri.getLastPathSegment();

				if (TextUtils.isEmpty(selection))
					rowsDeleted = sqlDB.delete("alertas", "_id=" + alerta, null);
				else
					rowsDeleted = sqlDB.delete("alertas", "_id=" + alerta + " and " + selection, selectionArgs);

				break;
			case 104:
				rowsDeleted = sqlDB.delete("anuncios", selection, selectionArgs);
				break;
			case 105:
				String anuncioStr = uri.getLastPathSegment();

				if (TextUtils.isEmpty(selection))
					rowsDeleted = sqlDB.delete("anuncios", "_id=" + anuncioStr, null);
				else
					rowsDeleted = sqlDB.delete("anuncios", "_id=" + anuncioStr + " and " + selection, selectionArgs);

				break;
			case 106:
				rowsDeleted = sqlDB.delete("modelos_resposta", selection, selectionArgs);
				break;
			
			case 107:
				String modeloRespostaStr = uri.getLastPathSegment();

				if (TextUtils.isEmpty(selection))
					rowsDeleted = sqlDB.delete("modelos_resposta", "_id=" + modeloRespostaStr, null);
				else
					rowsDeleted = sqlDB.delete("modelos_resposta", "_id=" + modeloRespostaStr + " and " + selection, selectionArgs);

				break;
			case 108:
				rowsDeleted = sqlDB.delete("recentes", selection, selectionArgs);
				break;
			case 109:
				String recentesStr = uri.getLastPathSegment();

				if (TextUtils.isEmpty(selection))
					rowsDeleted = sqlDB.delete("recentes", "_id=" + recentesStr, null);
				else
					rowsDeleted = sqlDB.delete("recentes", "_id=" + recentesStr + " and " + selection, selectionArgs);

				break;
			// Codes not listed here, including those for alertas_corresp and zonas_formacao, throw
			// instead of deleting.
			default:
				throw new IllegalArgumentException("Unknown URI: " +  uri);
		}
		
		// Runs even when no row matched, so observers reload after every call that reaches it.
		getContext().getContentResolver().notifyChange(uri, null);
		
		return rowsDeleted;
	}

	/**
	 * Reports no MIME type for any URI.
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Only the whole-table codes (the even ones, 100 to 112) insert, and a row URI throws. The
	 * returned Uri is only the path plus the new id, such as "anuncios/7", with no scheme or
	 * authority. Because a failed insert yields -1, that case returns "anuncios/-1".
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {

		int uriType = uriMatcher.match(uri);

		SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();

		long id = 0;

		switch (uriType)
		{
			case 100:
				id = sqlDB.insert("alertas_resultados", null, values);
				getContext().getContentResolver().notifyChange(uri, null);
				return Uri.parse("alertas_resultado/" + id);
			case 102:
				id = sqlDB.insert("alertas", null, values);
				getContext().getContentResolver().notifyChange(uri, null);
				return Uri.parse("alertas/" + id);
			case 104:
				id = sqlDB.insert("anuncios", null, values);
				getContext().getContentResolver().notifyChange(uri, null);
				return Uri.parse("anuncios/" + id);
			case 106:
				id = sqlDB.insert("modelos_resposta", null, values);
				getContext().getContentResolver().notifyChange(uri, null);
				return Uri.parse("modelos_resposta/" + id);
			case 108:
				id = sqlDB.insert("recentes", null, values);
				getContext().getContentResolver().notifyChange(uri, null);
				return Uri.parse("recentes/" + id);
			case 110:
				id = sqlDB.insert("alertas_corresp", null, values);
				getContext().getContentResolver().notifyChange(uri, null);
				return Uri.parse("alertas_corresp/" + id);
			case 112:
				id = sqlDB.insert("zonas_formacao", null, values);
				getContext().getContentResolver().notifyChange(uri, null);
				return Uri.parse("zonas_formacao/" + id);
			default:
				throw new IllegalArgumentException("Unknown URI: " +  uri);
		}
	}

	/**
	 * Only constructs the helper that every other method takes its database from.
	 */
	@Override
	public boolean onCreate() {
		
		dbHelper = new DatabaseHelper(getContext());
		
		return false;
	}

	/**
	 * Each code sets the table, and row codes add "_id=<id>" through appendWhere. The builder ANDs
	 * that with the caller's selection, so "anuncios/3" with selection "x=?" queries WHERE _id=3
	 * AND (x=?). No GROUP BY or HAVING is applied, and no notification URI is set on the cursor
	 * here.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		
		SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
		
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		
		switch (uriMatcher.match(uri))
		{
		    case 100:
		    
		        queryBuilder.setTables("alertas_resultados");
			
                break;
                
            case 101:
            	
            	queryBuilder.setTables("alertas_resultados");
            	// Segment 1 is the id after the table name, the same value getLastPathSegment
            	// gives in the write methods, because every matched row path has exactly two
            	// segments.
            	queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
            	            	
                break;
			case 102:

				queryBuilder.setTables("alertas");

				break;
			case 103:

				queryBuilder.setTables("alertas");
				queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));

				break;
			case 104:

				queryBuilder.setTables("anuncios");

				break;
			case 105:

				queryBuilder.setTables("anuncios");
				queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));

				break;
			case 106:

				queryBuilder.setTables("modelos_resposta");

				break;
			
			case 107:

				queryBuilder.setTables("modelos_resposta");
				queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));

				break;
			case 108:

				queryBuilder.setTables("recentes");

				break;
			case 109:

				queryBuilder.setTables("recentes");
				queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));

				break;
			case 110:

				queryBuilder.setTables("alertas_corresp");

				break;
			case 111:

				queryBuilder.setTables("alertas_corresp");
				queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));

				break;
			case 112:

				queryBuilder.setTables("zonas_formacao");

				break;
			case 113:

				queryBuilder.setTables("zonas_formacao");
				queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));

				break;
			default:
				throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		
		return queryBuilder.query(sqlDB, projection, selection, selectionArgs, null, null, sortOrder);
	}

	/**
	 * Follows the same pattern as delete: whole-table codes pass the selection through, so a null
	 * selection updates every row, while row codes prefix "_id=<id>". Returns the number of rows
	 * changed and notifies observers on the request URI.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		
		int uriType = uriMatcher.match(uri);
		
		SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
		
		int rowsUpdated = 0;
		
		switch (uriType)
		{
			case 100:
			    rowsUpdated = sqlDB.update("alertas_resultados", values, selection, selectionArgs);
				break;
			case 101:
			
				// The matcher's "#" ensures this segment is all digits, so it forms a numeric
				// literal in the clause.
				String id = uri.getLastPathSegment();
				
				if (TextUtils.isEmpty(selection))
					rowsUpdated = sqlDB.update("alertas_resultados", values, "_id=" + id, null);
				else
					rowsUpdated = sqlDB.update("alertas_resultados", values, "_id=" + id + " and " +  selection, selectionArgs);
				break;
			case 102:
				rowsUpdated = sqlDB.update("alertas", values, selection, selectionArgs);
				break;
			case 103:

				String alertaStr = uri.getLastPathSegment();

				if (TextUtils.isEmpty(selection))
					rowsUpdated = sqlDB.update("alertas", values, "_id=" + alertaStr, null);
				else
					rowsUpdated = sqlDB.update("alertas", values, "_id=" + alertaStr + " and " +  selection, selectionArgs);
				break;
			case 104:
				rowsUpdated = sqlDB.update("anuncios", values, selection, selectionArgs);
				break;
			case 105:

				String anuncioStr = uri.getLastPathSegment();

				if (TextUtils.isEmpty(selection))
					rowsUpdated = sqlDB.update("anuncios", values, "_id=" + anuncioStr, null);
				else
					rowsUpdated = sqlDB.update("anuncios", values, "_id=" + anuncioStr + " and " +  selection, selectionArgs);
				break;
			case 106:
				rowsUpdated = sqlDB.update("modelos_resposta", values, selection, selectionArgs);
				break;
			
			case 107:

				String modeloRespStr = uri.getLastPathSegment();

				if (TextUtils.isEmpty(selection))
					rowsUpdated = sqlDB.update("modelos_resposta", values, "_id=" + modeloRespStr, null);
				else
					rowsUpdated = sqlDB.update("modelos_resposta", values, "_id=" + modeloRespStr + " and " +  selection, selectionArgs);
				break;
			case 108:
				rowsUpdated = sqlDB.update("recentes", values, selection, selectionArgs);
				break;
			case 109:

				String recentesStr = uri.getLastPathSegment();

				if (TextUtils.isEmpty(selection))
					rowsUpdated = sqlDB.update("recentes", values, "_id=" + recentesStr, null);
				else
					rowsUpdated = sqlDB.update("recentes", values, "_id=" + recentesStr + " and " +  selection, selectionArgs);
				break;
			// Codes not listed here, including those for alertas_corresp and zonas_formacao, throw
			// instead of updating.
			default:
				throw new IllegalArgumentException("Unknown URI: " +  uri);
		}
		
		getContext().getContentResolver().notifyChange(uri, null);
		
		return rowsUpdated;

	}
}
