/*
 * Parses timestamps written as day/month/year-hour/minute/second text, treating them as UTC. It
 * then either compares them with the current instant or turns the gap into a translatable relative
 * phrase, falling back to an absolute UTC date once the gap reaches a week.
 */
package fox.mods.access_denied.utils;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import net.minecraft.network.chat.Component;

/**
 * All Date related util methods are here
 */
public class DateUtils {

    /**
     * Input format: day, month and four-digit year split by slashes, then a dash, then hours,
     * minutes and seconds also split by slashes.
     */
    private static final DateTimeFormatter FORMATTER = DateTimeFormatter
            .ofPattern("dd/MM/yyyy-HH/mm/ss")
            .withZone(ZoneOffset.UTC);

    private static final DateTimeFormatter ABSOLUTE = DateTimeFormatter
            .ofPattern("dd/MM/yyyy HH:mm")
            .withZone(ZoneOffset.UTC);

    /**
     * Text that does not match FORMATTER makes LocalDateTime.parse throw, so both public methods
     * fail on malformed input instead of returning a default.
     */
    private static Instant parseUtc(String dateString) {
        return LocalDateTime
                .parse(dateString, FORMATTER)
                .toInstant(ZoneOffset.UTC);
    }

    /**
     * @return {@code true} if the {@code target}-date and the current date are the same or {@code target}-date is later, {@code false} otherwise
     */
    public static boolean isNowOrLater(String dateString) {
        Instant target = parseUtc(dateString);
        Instant now    = Instant.now();
        // Uses !isBefore so that a target exactly equal to now still counts as now or later.
        return !target.isBefore(now);
    }

    public static Component toRelative(String dateString) {
        Instant target = parseUtc(dateString);
        Instant now    = Instant.now();
        Duration diff  = Duration.between(now, target);

        // getSeconds floors, so a gap of half a second in the past becomes -1 and one in the
        // future becomes 0; zero is not above 0, so it reports as past.
        long seconds  = diff.getSeconds();
        boolean future = seconds > 0;
        long abs       = Math.abs(seconds);

        // seconds up to a minute
        if (abs < 60) {
            return Component.translatable(future
                    ? "access_denied.requirement.date.future.seconds"
                    : "access_denied.requirement.date.past.seconds");
        }

        // minutes up to an hour
        long minutes = abs / 60;
        if (minutes < 60) {
            return Component.translatable(future
                    ? "access_denied.requirement.date.future.minutes"
                    : "access_denied.requirement.date.past.minutes",
                    minutes);
        }

        // hours up to a day
        long hours = minutes / 60;
        // Example: a target 90 minutes ahead gives 5400 seconds, then 90 minutes, then 1 hour, so
        // the future-hours key with argument 1.
        if (hours < 24) {
            return Component.translatable(future
                    ? "access_denied.requirement.date.future.hours"
                    : "access_denied.requirement.date.past.hours",
                    hours);
        }

        // days up to a week
        long days = hours / 24;
        // Integer division truncates, so any gap from 24 up to 47 hours gives days 1 and the
        // tomorrow or yesterday key, which takes no number.
        if (days == 1) {
            return Component.translatable(future
                    ? "access_denied.requirement.date.future.tomorrow"
                    : "access_denied.requirement.date.past.yesterday");
        }
        if (days < 7) {
            return Component.translatable(future
                    ? "access_denied.requirement.date.future.days"
                    : "access_denied.requirement.date.past.days",
                    days);
        }

        // otherwise, fall back to absolute date
        return Component.translatable("access_denied.requirement.date.absolute",
                ABSOLUTE.format(target));
    }
}
