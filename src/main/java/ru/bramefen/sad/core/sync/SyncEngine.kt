package ru.bramefen.sad.core.sync

import ru.bramefen.sad.core.event.Event
import ru.bramefen.sad.core.projection.Projector

/**
 * The sync orchestrator: push the local facts this edge has not yet
 * forwarded, then pull the changes of every scope this edge serves.
 * Every applied event is projected into the edge read model.
 */
class SyncEngine(
    private val log: EdgeEventLog,
    private val transport: SyncTransport,
    private val projector: Projector,
    private val scopes: () -> List<String>,
    private val pullLimit: Int = 500,
) {
    /** Rebuild the read model from the persisted log. */
    fun rebuild() {
        log.all().forEach(projector::apply)
    }

    /** Record a locally-originated fact on the edge (append + project). */
    fun record(event: Event) {
        log.appendLocal(event)
        projector.apply(event)
    }

    /**
     * One sync round: push pending facts, then pull every scope until a
     * page comes back short or empty. Both accepted and rejected ids are
     * marked resolved in the log.
     */
    suspend fun syncOnce(): SyncReport {
        var accepted = 0
        val rejected = mutableListOf<RejectedEvent>()
        var pulled = 0

        // Pending entries go out in one request; an empty list skips the network call entirely.
        val pending = log.unpushed()
        if (pending.isNotEmpty()) {
            val resp = transport.push(PushRequest(pending))
            accepted += resp.accepted.size
            rejected += resp.rejected
            // Rejected ids are resolved too, so a refused fact is not pushed again next round.
            log.markResolved(resp.accepted + resp.rejected.map { it.id })
        }

        for (scope in scopes()) {
            while (true) {
                val resp =
                    transport.pull(PullRequest(scope, log.cursors(scope), pullLimit))
                if (resp.events.isNotEmpty()) {
                    // Events are appended to the log before projection, so a rebuild replays them
                    // too.
                    log.appendRemote(resp.events)
                    resp.events.forEach(projector::apply)
                    resp.nextCursors.forEach { (instance, cursor) ->
                        log.setCursor(scope, instance, cursor)
                    }
                    pulled += resp.events.size
                }
                // A full page may mean more remain, so loop; with pullLimit 500, a 500-event page
                // pulls again, 499 stops.
                if (resp.events.isEmpty() || resp.events.size < pullLimit) break
            }
        }
        return SyncReport(accepted, rejected, pulled)
    }
}
