/*
 * Turns stored UTC date strings of the form dd/MM/yyyy-HH/mm/ss into checks and display text. Both
 * public methods parse through parseUtc, so a string that does not match the pattern makes them
 * throw. toRelative picks the coarsest fitting unit, seconds to days, and falls back to an
 * absolute date once the gap reaches a week.
 */
package fox.mods.access_denied.util;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import net.minecraft.network.chat.Component;

public class DateUtils {

    /**
     * Strings are read as UTC wall-clock time, so the player's time zone never shifts the result.
     */
    private static final DateTimeFormatter FORMATTER =
        DateTimeFormatter.ofPattern("dd/MM/yyyy-HH/mm/ss").withZone(ZoneOffset.UTC);

    private static final DateTimeFormatter ABSOLUTE =
        DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm").withZone(ZoneOffset.UTC);

    /**
     * Throws DateTimeParseException when the text does not match FORMATTER.
     */
    private static Instant parseUtc(String dateString) {
        return LocalDateTime.parse(dateString, FORMATTER).toInstant(ZoneOffset.UTC);
    }

    public static boolean isNowOrLater(String dateString) {
        Instant target = parseUtc(dateString);
        Instant now = Instant.now();
        // An exact match with the current instant counts as "now or later".
        return !target.isBefore(now);
    }

    public static Component toRelative(String dateString) {
        Instant target = parseUtc(dateString);
        Instant now = Instant.now();

        Duration diff = Duration.between(now, target);
        long seconds = diff.getSeconds();
        // Only a strictly positive difference counts as future; zero seconds away is reported as
        // past.
        boolean future = seconds > 0;
        long abs = Math.abs(seconds);

        if (abs < 60) {
            return Component.translatable(
                future ? "access_denied.requirement.date.future.seconds"
                    : "access_denied.requirement.date.past.seconds"
            );
        }

        long minutes = abs / 60;
        if (minutes < 60) {
            return Component.translatable(
                future ? "access_denied.requirement.date.future.minutes"
                    : "access_denied.requirement.date.past.minutes",
                minutes
            );
        }

        long hours = minutes / 60;
        if (hours < 24) {
            return Component.translatable(
                future ? "access_denied.requirement.date.future.hours"
                    : "access_denied.requirement.date.past.hours",
                hours
            );
        }

        long days = hours / 24;
        // Integer division makes this cover any gap from 24 up to, not including, 48 hours; for
        // example 90000 s gives 1500 min, 25 h, 1 day, so "tomorrow".
        if (days == 1) {
            return Component.translatable(
                future ? "access_denied.requirement.date.future.tomorrow"
                    : "access_denied.requirement.date.past.yesterday"
            );
        }

        if (days < 7) {
            return Component.translatable(
                future ? "access_denied.requirement.date.future.days"
                    : "access_denied.requirement.date.past.days",
                days
            );
        }

        // Seven or more days away, in either direction, show the date itself in UTC as dd/MM/yyyy
        // HH:mm.
        return Component.translatable(
            "access_denied.requirement.date.absolute",
            ABSOLUTE.format(target)
        );
    }
}
