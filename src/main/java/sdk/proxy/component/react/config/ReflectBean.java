/*
 * A tree of plain fields for reflective access: each MethodFieldBean step holds a name, its own
 * arguments and the next field or method, so chains nest to any depth.
 */
package sdk.proxy.component.react.config;

/**
 * One value of ReflectModule.advancedReflect's JSON: a plain value, or a class (made with params
 * when constructor is true) followed by a field or method chain. Public fields, as fastjson fills
 * them and the Kotlin caller reads them after its null checks.
 */
public class ReflectBean {
    public String className;
    public MethodFieldBean field;
    public MethodFieldBean method;
    public Object value;
    public boolean constructor;
    /**
     * Starts empty rather than null, so a bean whose JSON has no params still has an array.
     */
    public ReflectBean[] params = new ReflectBean[0];
    /** Where the context is put among params; -1 for nowhere. */
    public int contextIndex = -1;

    /** A field read or method call, with the next step of the chain. */
    public static class MethodFieldBean {
        public String name;
        public ReflectBean[] params = new ReflectBean[0];
        public int contextIndex = -1;
        public MethodFieldBean field;
        public MethodFieldBean method;
    }
}
