package pl.elnefen.olivegreen.api.access;

import java.util.LinkedList;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.access.model.Access;
import pl.elnefen.olivegreen.api.access.model.PlatformAccess;
import pl.elnefen.olivegreen.api.api.movies.Movie;
import pl.elnefen.olivegreen.api.api.movies.MovieCollection;
import pl.elnefen.olivegreen.dao.AccessDao;
import pl.elnefen.olivegreen.model.table.access.AccessEntity;

/**
 * Sets each movie's access flag from the current user's stored access document: a movie is
 * accessible when some "all" or "mobile" window holds its number within accessFrom..accessTo and
 * the present time within dateFrom..dateTo. Without a readable document every movie stays "false".
 */
public class AccessManager {

    private MovieCollection movies;

    public AccessManager(MovieCollection movies) {
        this.movies = movies;
    }

    public MovieCollection execute() {
        LinkedList<PlatformAccess> windows = new LinkedList<>();
        // Only the first stored row for the user is read.
        LinkedList<AccessEntity> accessEntities = new AccessDao().select(MyApp.context(), MyApp.getAppUserId());
        if (!accessEntities.isEmpty()) {
            Access access = new Access(accessEntities.getFirst().getContent());
            if (access.load()) {
                if (access.getAllAccess() != null)
                    windows.addAll(access.getAllAccess());
                if (access.getMobileAccess() != null)
                    windows.addAll(access.getMobileAccess());
            }
        }

        // One time for all movies, so a window closing mid-loop cannot split the answer.
        long now = System.currentTimeMillis();
        for (Movie movie : movies.getMovieCollection()) {
            boolean granted = false;
            for (PlatformAccess window : windows) {
                // Both ranges are inclusive: a window over 1..10 grants movies 1 and 10.
                if (movie.getNumber() >= window.getAccessFrom() && movie.getNumber() <= window.getAccessTo()
                        && now >= window.getDateFrom() && now <= window.getDateTo()) {
                    granted = true;
                    // One matching window is enough; "all" and "mobile" windows count alike.
                    break;
                }
            }
            // Every movie is overwritten with the text "true" or "false", so no earlier value
            // survives.
            movie.setAccess(Boolean.toString(granted));
        }
        return movies;
    }
}
