package tournament;

/**
 * Has no fields or methods, so it carries no behaviour of its own.
 */
class Tournament$1 {}
