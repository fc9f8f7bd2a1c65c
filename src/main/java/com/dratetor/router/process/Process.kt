/*
 * Sets components up through reflection. initComponent records the priority, the titles and every
 * interface name, then registers the component. initEvent turns a text spec into registered event
 * methods, and initAutowired and inject fill interface-typed fields with registered components.
 * inject remembers each target, so injectAgain can fill fields that are still empty after more
 * components register.
 */
package com.dratetor.router.process

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.EventMethod
import com.dratetor.router.pool.EventMethodPool
import com.dratetor.router.pool.ThreadMode
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * Registers a component with its priority and titles (its class's simple name when none is
 * given) and the protocols it implements.
 */
fun initComponent(component: ServiceComponent, priority: Int, vararg titles: String) {
    component.priority = priority
    // A component registered without titles gets one, its simple class name, such as
    // "LoginComponent"; initEvent later tags its methods with the first title.
    component.titles.addAll(if (titles.isEmpty()) listOf(component.javaClass.simpleName) else titles.toList())
    // Collects interfaces from the whole class and superinterface tree; interfaces with no
    // canonical name, such as local ones, are dropped.
    component.protocols.addAll(interfacesOf(component.javaClass).mapNotNull { it.canonicalName })
    ComponentPool.getInstance().register(component)
}

fun adjustComponent(component: ServiceComponent, group: String, desc: String) {
    component.group = group
    component.desc = desc
}

/**
 * Registers the component's event methods. spec holds entries joined by backticks, each
 * `key;method;paramType;priority;threadMode;paramName;description`; an empty paramType is a
 * method with no parameter, "name[]" one taking an array.
 */
fun initEvent(spec: String, component: ServiceComponent) {
    // Blank entries, such as the one after a trailing backtick, are skipped; an entry with fewer
    // than five fields throws and stops the rest.
    spec.split("`").filter { it.isNotBlank() }.forEach { entry ->
        val fields = entry.split(";")
        // Example: "java.lang.String" gives one String parameter, "java.lang.String[]" one String
        // array, and "" a method with no parameters.
        val paramTypes = if (fields[2].isEmpty()) emptyArray() else arrayOf(classOf(fields[2]))
        val method = findMethod(component.javaClass, fields[1], paramTypes)
        method.isAccessible = true
        // fields[3] must be a decimal int and fields[4] an exact ThreadMode name, here DEFAULT, or
        // this throws; the fields after the fifth are not read.
        EventMethodPool.getInstance().register(fields[0], EventMethod(component.titles.first(), component,
                method, fields[3].toInt(), ThreadMode.valueOf(fields[4])))
    }
}

/** Fills each named field with the component registered for the protocol at the same place. */
fun initAutowired(fieldNames: String, component: ServiceComponent, protocols: String) {
    // zip stops at the shorter list, so unmatched names or protocols are ignored; a protocol with
    // no registered component leaves its field as it was.
    fieldNames.split(";").zip(protocols.split(";")).filter { it.first.isNotEmpty() }.forEach { (name, protocol) ->
        ComponentPool.getInstance().getComponent(protocol)?.let { findField(component.javaClass, name).set(component, it) }
    }
}

private val injectTargets = ArrayList<Any>()

/**
 * Fills the target's empty protocol fields with the registered components. A target made while
 * the mediators still load is filled again once they all have.
 */
fun inject(target: Any) {
    synchronized(injectTargets) { injectTargets.add(target) }
    fill(target)
}

internal fun injectAgain() {
    // Copies the list under the lock and fills outside it, so an inject that arrives during the
    // refill is not blocked.
    synchronized(injectTargets) { injectTargets.toList() }.forEach { fill(it) }
}

private fun fill(target: Any) {
    var type: Class<*>? = target.javaClass
    while (type != null && type != Any::class.java) {
        type.declaredFields.filter { it.type.isInterface }.forEach { field ->
            field.isAccessible = true
            // Only null fields are filled, so a value already set, by hand or by an earlier pass,
            // is never overwritten.
            if (field.get(target) == null) {
                ComponentPool.getInstance().getComponent(field.type.canonicalName)?.let { field.set(target, it) }
            }
        }
        type = type.superclass
    }
}

private fun interfacesOf(type: Class<*>?): Set<Class<*>> =
        if (type == null) emptySet()
        else type.interfaces.flatMap { interfacesOf(it) + it }.toSet() + interfacesOf(type.superclass)

/** The class of a paramType: a class name, or "name[]" for an array of it. */
private fun classOf(name: String): Class<*> =
        if (name.endsWith("[]")) java.lang.reflect.Array.newInstance(classOf(name.dropLast(2)), 0).javaClass
        else Class.forName(name)

private fun findMethod(type: Class<*>, name: String, paramTypes: Array<Class<*>>): Method {
    var current: Class<*>? = type
    while (current != null) {
        try {
            return current.getDeclaredMethod(name, *paramTypes)
        } catch (e: NoSuchMethodException) {
            current = current.superclass
        }
    }
    throw NoSuchMethodException("${type.name}.$name")
}

private fun findField(type: Class<*>, name: String): Field {
    var current: Class<*>? = type
    while (current != null) {
        try {
            return current.getDeclaredField(name).apply { isAccessible = true }
        } catch (e: NoSuchFieldException) {
            current = current.superclass
        }
    }
    throw NoSuchFieldException("${type.name}.$name")
}
