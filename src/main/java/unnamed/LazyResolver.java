package unnamed;

import java.util.ArrayList;

import kotlin.Pair;

public final class LazyResolver implements ValueProducer {
    public final AnnotationModel owner;
    public final int kind;

    public LazyResolver(AnnotationModel owner, int flag) {
        this.kind = flag;
        this.owner = owner;
    }

    public final Object invoke() {
        int mode = this.kind;
        AnnotationModel instance = this.owner;

        switch (mode) {
            default: {
                ArrayList<AnnotationArgument> args = instance.source.arguments();
                ArrayList<Pair<NameSegment, ArgumentValue>> result = new ArrayList<>();
                for (AnnotationArgument arg : args) {
                    NameSegment name = arg.name;
                    if (name == null) {
                        name = AnnotationNames.fallback;
                    }
                    ArgumentValue annotationData = instance.valueOf(arg);
                    Pair mapped = annotationData != null ? new Pair(name, annotationData) : null;
                    if (mapped != null) {
                        result.add(mapped);
                    }
                }

                return Maps.toMap(result);
            }
            case 1: {
                FqNameTable resolvedName = instance.fqName();
                AnnotationSource behavior = instance.source;
                ContextHolder ctx = instance.context;

                if (resolvedName == null) {
                    String currentName = behavior.toString();
                    String[] args = new String[]{currentName};

                    return ErrorTypes.create(ErrorKind.NOT_FOUND_FQNAME_FOR_JAVA_ANNOTATION, args);
                }

                ResolverComponents bean = (ResolverComponents) ctx.payload;
                ModuleCache cache = bean.moduleCache;
                ClassMapper javaClassMapper = cache.mapper();

                ClassIdentifier classId = NameMapping.toClassIdentifier(resolvedName);
                ClassModel mappedClass = null;

                if (classId != null) {
                    mappedClass = javaClassMapper.find(classId.toName());
                }

                if (mappedClass == null) {
                    ClassReference reference = new ClassReference(ObjectsUtil.rawType(ObjectsUtil.typeOf(behavior.annotation)));
                    LateValue resolver = bean.resolverHolder;

                    ClassResolver clientResolver = (ClassResolver) resolver.value;
                    if (clientResolver == null) {
                        ObjectsUtil.throwUninitialized("resolver");
                        throw null;
                    }

                    mappedClass = clientResolver.resolve(reference);
                    if (mappedClass == null) {
                        mappedClass = CommonUtil.missingClass(cache, new ClassIdentifier(resolvedName.parentName(), resolvedName.path.lastSegment()), bean.settings.current().tracker);
                    }
                }

                return mappedClass.defaultType();
            }
            case 0: {
                return TypeIds.of(ObjectsUtil.rawType(ObjectsUtil.typeOf(instance.source.annotation))).toName();
            }
        }
    }
}
