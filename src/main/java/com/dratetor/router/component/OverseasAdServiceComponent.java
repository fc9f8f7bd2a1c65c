package com.dratetor.router.component;

/**
 * An ad or analytics component of the overseas channels.
 */
public class OverseasAdServiceComponent extends AdServiceComponent {
}
