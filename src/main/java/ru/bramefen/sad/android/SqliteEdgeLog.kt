/*
 * Keeps the sync event log in SQLite, in three tables: events keyed by id with a pushed flag, one
 * cursor per scope and origin, and a queue of blob hashes waiting to be uploaded. Local appends
 * are stored with pushed = 0 and remote ones with pushed = 1, and markResolved sets the flag for
 * given ids, so unpushed() returns only events not yet marked. Events are stored as their wireJson
 * text and decoded on every read.
 */
package ru.bramefen.sad.android

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import ru.bramefen.sad.core.event.Event
import ru.bramefen.sad.core.sync.EdgeEventLog
import ru.bramefen.sad.core.sync.wireJson

/**
 * Журнал событий [EdgeEventLog] в SQLite: события и курсоры синхронизации
 * переживают рестарт.
 */
internal class SqliteEdgeLog(context: Context) :
    SQLiteOpenHelper(context, "sad-events.db", null, 2),
    EdgeEventLog {

    /**
     * Creates all three tables on a fresh install at version 2, so onUpgrade only has to add
     * blob_outbox for databases still at version 1.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE events(id TEXT PRIMARY KEY, envelope TEXT NOT NULL, pushed INTEGER NOT NULL DEFAULT 0)")
        db.execSQL("CREATE TABLE sync_state(scope TEXT NOT NULL, origin TEXT NOT NULL, cursor TEXT NOT NULL, PRIMARY KEY(scope, origin))")
        db.execSQL("CREATE TABLE blob_outbox(sha TEXT PRIMARY KEY)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // В v1 очереди блобов ещё не было.
        if (oldVersion < 2) db.execSQL("CREATE TABLE IF NOT EXISTS blob_outbox(sha TEXT PRIMARY KEY)")
    }

    // Очередь sha блобов, ожидающих выгрузки.
    fun enqueueBlob(sha: String) {
        // INSERT OR IGNORE turns a repeat enqueue of the same sha into a no-op, so each hash is
        // queued once.
        writableDatabase.execSQL("INSERT OR IGNORE INTO blob_outbox(sha) VALUES(?)", arrayOf(sha))
    }

    /**
     * No ORDER BY, so hashes come back in whatever order SQLite returns them.
     */
    fun blobOutbox(): List<String> =
        readableDatabase.rawQuery("SELECT sha FROM blob_outbox", null).use { c ->
            buildList { while (c.moveToNext()) add(c.getString(0)) }
        }

    fun markBlobUploaded(sha: String) {
        writableDatabase.execSQL("DELETE FROM blob_outbox WHERE sha = ?", arrayOf(sha))
    }

    private fun encode(e: Event): String = wireJson.encodeToString(Event.serializer(), e)
    private fun decode(s: String): Event = wireJson.decodeFromString(Event.serializer(), s)

    /**
     * A duplicate id is ignored, so re-appending keeps the stored envelope and its pushed flag;
     * for example, an event that arrived remotely stays at pushed = 1.
     */
    override fun appendLocal(event: Event) {
        writableDatabase.execSQL(
            "INSERT OR IGNORE INTO events(id, envelope, pushed) VALUES(?,?,0)",
            arrayOf(event.id, encode(event)),
        )
    }

    override fun appendRemote(events: List<Event>) {
        val db = writableDatabase
        // One transaction for the batch: if encoding or any insert throws, endTransaction runs
        // without the success mark and none of the rows are kept.
        db.beginTransaction()
        try {
            for (e in events) {
                db.execSQL(
                    "INSERT OR IGNORE INTO events(id, envelope, pushed) VALUES(?,?,1)",
                    arrayOf(e.id, encode(e)),
                )
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun unpushed(): List<Event> =
        readableDatabase.rawQuery("SELECT envelope FROM events WHERE pushed = 0 ORDER BY id", null).use {
            buildList { while (it.moveToNext()) add(decode(it.getString(0))) }
        }

    override fun markResolved(ids: Collection<String>) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            // An id with no stored row updates nothing and is skipped without error.
            for (id in ids) db.execSQL("UPDATE events SET pushed = 1 WHERE id = ?", arrayOf(id))
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun all(): List<Event> =
        readableDatabase.rawQuery("SELECT envelope FROM events", null).use {
            buildList { while (it.moveToNext()) add(decode(it.getString(0))) }
        }

    /**
     * Returns a map from origin to cursor for one scope; an unknown scope yields an empty map.
     */
    override fun cursors(scope: String): Map<String, String> =
        readableDatabase.rawQuery("SELECT origin, cursor FROM sync_state WHERE scope = ?", arrayOf(scope)).use {
            buildMap { while (it.moveToNext()) put(it.getString(0), it.getString(1)) }
        }

    override fun setCursor(scope: String, origin: String, eventId: String) {
        // Upsert on (scope, origin): the first call inserts, and later calls overwrite the cursor,
        // so only the latest event id is kept for each pair.
        writableDatabase.execSQL(
            "INSERT INTO sync_state(scope, origin, cursor) VALUES(?,?,?) ON CONFLICT(scope, origin) DO UPDATE SET cursor = excluded.cursor",
            arrayOf(scope, origin, eventId),
        )
    }
}
