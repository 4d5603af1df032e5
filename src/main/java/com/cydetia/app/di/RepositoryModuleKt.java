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
            BeanDefinition userApiBean = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(UserApi.class));
            userApiBean.setDefinition(userApiDefinition);
            userApiBean.setKind(kind);
            module.declareDefinition(userApiBean, new Options(false, false));
            Function2<Scope, DefinitionParameters, UserRepository> userRepositoryDefinition = new Function2<Scope, DefinitionParameters, UserRepository>() {

                @Override // kotlin.jvm.functions.Function2
                public final UserRepository invoke(Scope scope, DefinitionParameters definitionParameters) {
                    Intrinsics.checkNotNullParameter(scope, "$receiver");
                    Intrinsics.checkNotNullParameter(definitionParameters, "it");
                    return new UserRepository((UserApi) scope.get(Reflection.getOrCreateKotlinClass(UserApi.class), null, null));
                }
            };
            BeanDefinition userRepositoryBean = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(UserRepository.class));
            userRepositoryBean.setDefinition(userRepositoryDefinition);
            userRepositoryBean.setKind(kind);
            module.declareDefinition(userRepositoryBean, new Options(false, false));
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
            BeanDefinition indexApiBean = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(IndexApi.class));
            indexApiBean.setDefinition(indexApiDefinition);
            indexApiBean.setKind(kind);
            module.declareDefinition(indexApiBean, new Options(false, false));
            Function2<Scope, DefinitionParameters, IndexRepository> indexRepositoryDefinition = new Function2<Scope, DefinitionParameters, IndexRepository>() {

                @Override // kotlin.jvm.functions.Function2
                public final IndexRepository invoke(Scope scope, DefinitionParameters definitionParameters) {
                    Intrinsics.checkNotNullParameter(scope, "$receiver");
                    Intrinsics.checkNotNullParameter(definitionParameters, "it");
                    return new IndexRepository((IndexApi) scope.get(Reflection.getOrCreateKotlinClass(IndexApi.class), null, null));
                }
            };
            BeanDefinition indexRepositoryBean = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(IndexRepository.class));
            indexRepositoryBean.setDefinition(indexRepositoryDefinition);
            indexRepositoryBean.setKind(kind);
            module.declareDefinition(indexRepositoryBean, new Options(false, false));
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
            BeanDefinition itemApiBean = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(ItemApi.class));
            itemApiBean.setDefinition(itemApiDefinition);
            itemApiBean.setKind(kind);
            module.declareDefinition(itemApiBean, new Options(false, false));
            Function2<Scope, DefinitionParameters, ItemRepository> itemRepositoryDefinition = new Function2<Scope, DefinitionParameters, ItemRepository>() {

                @Override // kotlin.jvm.functions.Function2
                public final ItemRepository invoke(Scope scope, DefinitionParameters definitionParameters) {
                    Intrinsics.checkNotNullParameter(scope, "$receiver");
                    Intrinsics.checkNotNullParameter(definitionParameters, "it");
                    return new ItemRepository((ItemApi) scope.get(Reflection.getOrCreateKotlinClass(ItemApi.class), null, null));
                }
            };
            BeanDefinition itemRepositoryBean = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(ItemRepository.class));
            itemRepositoryBean.setDefinition(itemRepositoryDefinition);
            itemRepositoryBean.setKind(kind);
            module.declareDefinition(itemRepositoryBean, new Options(false, false));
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
            BeanDefinition accountApiBean = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(AccountApi.class));
            accountApiBean.setDefinition(accountApiDefinition);
            accountApiBean.setKind(kind);
            module.declareDefinition(accountApiBean, new Options(false, false));
            Function2<Scope, DefinitionParameters, AccountRepository> accountRepositoryDefinition = new Function2<Scope, DefinitionParameters, AccountRepository>() {

                @Override // kotlin.jvm.functions.Function2
                public final AccountRepository invoke(Scope scope, DefinitionParameters definitionParameters) {
                    Intrinsics.checkNotNullParameter(scope, "$receiver");
                    Intrinsics.checkNotNullParameter(definitionParameters, "it");
                    return new AccountRepository((AccountApi) scope.get(Reflection.getOrCreateKotlinClass(AccountApi.class), null, null));
                }
            };
            BeanDefinition accountRepositoryBean = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(AccountRepository.class));
            accountRepositoryBean.setDefinition(accountRepositoryDefinition);
            accountRepositoryBean.setKind(kind);
            module.declareDefinition(accountRepositoryBean, new Options(false, false));
        }
    });

    public static final Module getRepositoryModule() {
        return repositoryModule;
    }
}
