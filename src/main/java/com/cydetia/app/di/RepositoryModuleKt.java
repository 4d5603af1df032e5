package com.cydetia.app.di;

import com.cydetia.app.network.api.AccountApi;
import com.cydetia.app.network.api.IndexApi;
import com.cydetia.app.network.api.ItemApi;
import com.cydetia.app.network.api.UserApi;
import com.cydetia.app.network.repository.AccountRepository;
import com.cydetia.app.network.repository.IndexRepository;
import com.cydetia.app.network.repository.ItemRepository;
import com.cydetia.app.network.repository.UserRepository;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import org.koin.dsl.ModuleKt;

import retrofit2.Retrofit;

@Metadata(d1 = {"\u0000\n\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\"\u0011\u0010\u0000\u001a\u00020\u0001¢\u0006\b\n\u0000\u001a\u0004\b\u0002\u0010\u0003¨\u0006\u0004"}, d2 = {"repositoryModule", "Lorg/koin/core/module/Module;", "getRepositoryModule", "()Lorg/koin/core/module/Module;", "app_bmqwRelease"})
public final class RepositoryModuleKt {
    // Registers each Retrofit API and the repository built on it as singletons.
    public static final Module repositoryModule = ModuleKt.module(false, false, new Function1() {

        @Override // kotlin.jvm.functions.Function1
        public Object invoke(Object module) {
            invoke((Module) module);
            return Unit.INSTANCE;
        }

        public final void invoke(Module module) {
            Intrinsics.checkNotNullParameter(module, "$receiver");
            Function2<Scope, DefinitionParameters, UserApi> userApiDefinition = new Function2<Scope, DefinitionParameters, UserApi>() {

                @Override // kotlin.jvm.functions.Function2
                public final UserApi invoke(Scope scope, DefinitionParameters definitionParameters) {
                    Intrinsics.checkNotNullParameter(scope, "$receiver");
                    Intrinsics.checkNotNullParameter(definitionParameters, "it");
                    UserApi create = ((Retrofit) scope.get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null)).create(UserApi.class);
                    Intrinsics.checkNotNullExpressionValue(create, "get<Retrofit>().create(UserApi::class.java)");
                    return create;
                }
            };
            Kind kind = Kind.Single;
            BeanDefinition beanDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(UserApi.class));
            beanDefinition.setDefinition(userApiDefinition);
            beanDefinition.setKind(kind);
            Options options = new Options(false, false);
            module.declareDefinition(beanDefinition, options);
            Function2<Scope, DefinitionParameters, UserRepository> userRepositoryDefinition = new Function2<Scope, DefinitionParameters, UserRepository>() {

                @Override // kotlin.jvm.functions.Function2
                public final UserRepository invoke(Scope scope, DefinitionParameters definitionParameters) {
                    Intrinsics.checkNotNullParameter(scope, "$receiver");
                    Intrinsics.checkNotNullParameter(definitionParameters, "it");
                    return new UserRepository((UserApi) scope.get(Reflection.getOrCreateKotlinClass(UserApi.class), null, null));
                }
            };
            BeanDefinition beanDefinition2 = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(UserRepository.class));
            beanDefinition2.setDefinition(userRepositoryDefinition);
            beanDefinition2.setKind(kind);
            Options options2 = new Options(false, false);
            module.declareDefinition(beanDefinition2, options2);
            Function2<Scope, DefinitionParameters, IndexApi> indexApiDefinition = new Function2<Scope, DefinitionParameters, IndexApi>() {

                @Override // kotlin.jvm.functions.Function2
                public final IndexApi invoke(Scope scope, DefinitionParameters definitionParameters) {
                    Intrinsics.checkNotNullParameter(scope, "$receiver");
                    Intrinsics.checkNotNullParameter(definitionParameters, "it");
                    IndexApi create = ((Retrofit) scope.get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null)).create(IndexApi.class);
                    Intrinsics.checkNotNullExpressionValue(create, "get<Retrofit>().create(IndexApi::class.java)");
                    return create;
                }
            };
            BeanDefinition beanDefinition3 = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(IndexApi.class));
            beanDefinition3.setDefinition(indexApiDefinition);
            beanDefinition3.setKind(kind);
            Options options3 = new Options(false, false);
            module.declareDefinition(beanDefinition3, options3);
            Function2<Scope, DefinitionParameters, IndexRepository> indexRepositoryDefinition = new Function2<Scope, DefinitionParameters, IndexRepository>() {

                @Override // kotlin.jvm.functions.Function2
                public final IndexRepository invoke(Scope scope, DefinitionParameters definitionParameters) {
                    Intrinsics.checkNotNullParameter(scope, "$receiver");
                    Intrinsics.checkNotNullParameter(definitionParameters, "it");
                    return new IndexRepository((IndexApi) scope.get(Reflection.getOrCreateKotlinClass(IndexApi.class), null, null));
                }
            };
            BeanDefinition beanDefinition4 = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(IndexRepository.class));
            beanDefinition4.setDefinition(indexRepositoryDefinition);
            beanDefinition4.setKind(kind);
            Options options4 = new Options(false, false);
            module.declareDefinition(beanDefinition4, options4);
            Function2<Scope, DefinitionParameters, ItemApi> itemApiDefinition = new Function2<Scope, DefinitionParameters, ItemApi>() {

                @Override // kotlin.jvm.functions.Function2
                public final ItemApi invoke(Scope scope, DefinitionParameters definitionParameters) {
                    Intrinsics.checkNotNullParameter(scope, "$receiver");
                    Intrinsics.checkNotNullParameter(definitionParameters, "it");
                    ItemApi create = ((Retrofit) scope.get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null)).create(ItemApi.class);
                    Intrinsics.checkNotNullExpressionValue(create, "get<Retrofit>().create(ItemApi::class.java)");
                    return create;
                }
            };
            BeanDefinition beanDefinition5 = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(ItemApi.class));
            beanDefinition5.setDefinition(itemApiDefinition);
            beanDefinition5.setKind(kind);
            Options options5 = new Options(false, false);
            module.declareDefinition(beanDefinition5, options5);
            Function2<Scope, DefinitionParameters, ItemRepository> itemRepositoryDefinition = new Function2<Scope, DefinitionParameters, ItemRepository>() {

                @Override // kotlin.jvm.functions.Function2
                public final ItemRepository invoke(Scope scope, DefinitionParameters definitionParameters) {
                    Intrinsics.checkNotNullParameter(scope, "$receiver");
                    Intrinsics.checkNotNullParameter(definitionParameters, "it");
                    return new ItemRepository((ItemApi) scope.get(Reflection.getOrCreateKotlinClass(ItemApi.class), null, null));
                }
            };
            BeanDefinition beanDefinition6 = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(ItemRepository.class));
            beanDefinition6.setDefinition(itemRepositoryDefinition);
            beanDefinition6.setKind(kind);
            Options options6 = new Options(false, false);
            module.declareDefinition(beanDefinition6, options6);
            Function2<Scope, DefinitionParameters, AccountApi> accountApiDefinition = new Function2<Scope, DefinitionParameters, AccountApi>() {

                @Override // kotlin.jvm.functions.Function2
                public final AccountApi invoke(Scope scope, DefinitionParameters definitionParameters) {
                    Intrinsics.checkNotNullParameter(scope, "$receiver");
                    Intrinsics.checkNotNullParameter(definitionParameters, "it");
                    AccountApi create = ((Retrofit) scope.get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null)).create(AccountApi.class);
                    Intrinsics.checkNotNullExpressionValue(create, "get<Retrofit>().create(AccountApi::class.java)");
                    return create;
                }
            };
            BeanDefinition beanDefinition7 = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(AccountApi.class));
            beanDefinition7.setDefinition(accountApiDefinition);
            beanDefinition7.setKind(kind);
            Options options7 = new Options(false, false);
            module.declareDefinition(beanDefinition7, options7);
            Function2<Scope, DefinitionParameters, AccountRepository> accountRepositoryDefinition = new Function2<Scope, DefinitionParameters, AccountRepository>() {

                @Override // kotlin.jvm.functions.Function2
                public final AccountRepository invoke(Scope scope, DefinitionParameters definitionParameters) {
                    Intrinsics.checkNotNullParameter(scope, "$receiver");
                    Intrinsics.checkNotNullParameter(definitionParameters, "it");
                    return new AccountRepository((AccountApi) scope.get(Reflection.getOrCreateKotlinClass(AccountApi.class), null, null));
                }
            };
            BeanDefinition beanDefinition8 = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(AccountRepository.class));
            beanDefinition8.setDefinition(accountRepositoryDefinition);
            beanDefinition8.setKind(kind);
            Options options8 = new Options(false, false);
            module.declareDefinition(beanDefinition8, options8);
        }
    });

    public static final Module getRepositoryModule() {
        return repositoryModule;
    }
}
