package com.dratetor.router.component;

/**
 * A component that works with the game's activity: it overrides the lifecycle calls it needs.
 */
public class ExtendServiceComponent extends ServiceComponent {
}
